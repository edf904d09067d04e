package o;

import java.util.Deque;
import java.util.LinkedList;

/**
 * Immutable encoder state: the current mode, the number of pending bytes, the
 * accumulated bit count and the reversed chain of steps taken so far.
 */
final class ParseState {
    static final ParseState INITIAL = new ParseState(Step.TERMINAL, 0, 0, 0);

    private final Step previous;
    final int mode;
    final int pending;
    final int cost;

    private ParseState(Step previous, int mode, int pending, int cost) {
        this.previous = previous;
        this.mode = mode;
        this.pending = pending;
        this.cost = cost;
    }

    /**
     * Switch to the given mode if needed, then emit a value in it.
     */
    final ParseState transition(int newMode, int firstChar) {
        int newCost = cost;
        Step newPrevious = previous;

        if (newMode != mode) {
            // Upper 16 bits hold the bit cost, lower 16 bits the code to emit.
            int oneTransition = EncoderTables.transitions[mode][newMode];
            // Upper half is the bit cost and lower half the code, so a transition code fits in 16
            // bits.
            int transitionCost = oneTransition >> 16;
            int related = oneTransition & 0xffff;
            newPrevious = new BitsStep(newPrevious, related, transitionCost);
            newCost += transitionCost;
        }

        // Values in mode 2 take 4 bits, and values in all other modes take 5.
        int bits = newMode == 2 ? 4 : 5;
        int cost1 = bits;
        newPrevious = new BitsStep(newPrevious, firstChar, cost1);
        newCost += cost1;
        // Pending is reset here without emitting a run, so any pending bytes must be flushed
        // first.
        return new ParseState(newPrevious, newMode, 0, newCost);
    }

    /**
     * Emit a code from the shift table and a 5-bit value, staying in the current mode.
     */
    final ParseState extend(int index, int secondChar) {
        Step newPrevious = previous;
        int bits = mode == 2 ? 4 : 5;
        int cost1 = bits;
        newPrevious = new BitsStep(newPrevious, EncoderTables.shifts[mode][index], cost1);
        // The second value is always 5 bits, whatever the mode.
        newPrevious = new BitsStep(newPrevious, secondChar, 5);
        return new ParseState(newPrevious, mode, 0, cost + cost1 + 5);
    }

    /**
     * Add one byte to the pending run, first leaving mode 4 or 2 for mode 0.
     */
    final ParseState commit(int inputCharacter) {
        Step newPrevious = previous;
        int newMode = mode;
        int newCost = cost;

        if (mode == 4 || mode == 2) {
            int oneTransition = EncoderTables.transitions[mode][0];
            int transitionCost = oneTransition >> 16;
            int related = oneTransition & 0xffff;
            newPrevious = new BitsStep(newPrevious, related, transitionCost);
            newCost += transitionCost;
            newMode = 0;
        }

        // Bytes 1 and 32 of a run cost 18 bits, byte 63 costs 9, and the rest cost 8. For example,
        // three bytes cost 18+8+8=34.
        int bytesToEmit = pending == 0 || pending == 31 ? 18 : pending == 62 ? 9 : 8;
        newCost += bytesToEmit;

        ParseState newState = new ParseState(newPrevious, newMode, pending + 1, newCost);
        // Runs are capped at 2078 bytes. inputCharacter + 1 is the end index just past this byte.
        if (newState.pending == 2078) {
            return newState.flushPending(inputCharacter + 1);
        }
        return newState;
    }

    /**
     * Emit the pending bytes, which end at the given index, as one step.
     */
    final ParseState flushPending(int inputCharacter) {
        // This avoids creating an empty run step.
        if (pending == 0) {
            return this;
        }

        // The run starts pending bytes before the end index. For example, an end of 10 with 3
        // pending starts at 7.
        Step newPrevious = new ByteRunStep(previous, inputCharacter - pending, pending);
        return new ParseState(newPrevious, mode, 0, cost);
    }

    /**
     * Whether this state, after switching to the other state's mode, costs no more bits than it.
     */
    final boolean costsNoMoreThan(ParseState state) {
        int totalCost = cost;
        int pathCost = EncoderTables.transitions[mode][state.mode] >> 16;
        totalCost += pathCost;

        // Add 10 bits when the other state holds a run and this one holds none or a longer one.
        if (state.pending > 0 && (pending == 0 || pending > state.pending)) {
            totalCost += 10;
        }

        return totalCost <= state.cost;
    }

    /**
     * The path list is stored in reverse. Walk it back to front and apply each
     * step to a new output buffer.
     */
    final BitBuffer encode(byte[] input) {
        Deque<Step> path = new LinkedList<>();

        // Flushing turns trailing pending bytes into a step. The chain also includes TERMINAL,
        // which emits 0 bits.
        Step current = flushPending(input.length).previous;
        while (current != null) {
            path.addFirst(current);
            current = current.previous;
        }

        BitBuffer builder = new BitBuffer();
        for (Step step : path) {
            step.apply(builder, input);
        }
        return builder;
    }

    @Override
    public final String toString() {
        return String.format("%s bits=%d bytes=%d", EncoderTables.modeNames[mode], cost, pending);
    }
}

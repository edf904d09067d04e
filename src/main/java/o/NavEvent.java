/*
 * Navigation analytics event. Construction adds a NavProperty on top of the timestamp that
 * TimedEvent adds; its label comes from decode and its connection mode from the current network
 * status. Each construction also steps two static counters that select a branch, and both branches
 * set the mode the same way. decode builds a string from a slice of the static encodedChars table
 * while holding a shared lock.
 */
package o;

import com.prirero.android.utils.analytics.properties.NavProperty;

public final class NavEvent extends TimedEvent {
  private static int counterA = 1;
  private static int counterB;
  private static char[] encodedChars = {'\u0089', '\u0116', '\u0114', '\u0118', '\u0117', '\u0110', '\u0118', '\u011b'};

  public NavEvent() {
    super("nav_evt");
    initialize();
  }

  // The counters keep their parity from call to call, so the null calls below are never reached.
  private void initialize() {
    NavProperty property = new NavProperty();
    // intern makes every NavEvent share one String instance for this label.
    property.label = decode(false, new int[]{0, 8, 173, 1}, new byte[]{0, 1, 1, 1, 1, 1, 1, 0}).intern();
    setConnectionMode(property);
    super.addProperty(property);
    // Worked trace from counterA = 1, counterB = 0: setConnectionMode computes 0 + 117 = 117,
    // which sets counterA, then 117 + 93 = 210 gives counterB = 82. Here 117 + 37 = 154 is even,
    // so counterB becomes 26 and the method returns.
    int next = counterA + 37;
    counterB = next % 128;
    if ((next % 2 != 0 ? 29 : 98) != 29) {
      return;
    }
    try {
      ((NavEvent) null).superHashCode();
      return;
    } catch (Throwable e) {
      throw e;
    }
  }

  private static void setConnectionMode(NavProperty property) {
    int next = counterB + 117;
    counterA = next % 128;
    if ((next % 2 == 0 ? 0 : 1) != 1) {
      property.connectionMode = NavProperty.ConnectionModeType.of(NetworkStatus.current());
      try {
        ((NavEvent) null).superHashCode();
      } catch (Throwable e) {
        throw e;
      }
    } else {
      property.connectionMode = NavProperty.ConnectionModeType.of(NetworkStatus.current());
    }
    int after = counterA + 93;
    counterB = after % 128;
    int parity = after % 2;
  }

  // Decodes a slice of encodedChars into a string.
  private static String decode(boolean reverse, int[] params, byte[] flags) {
    String result;
    // The lock is needed because StringDecoderState.index is a shared static loop counter;
    // concurrent decodes would otherwise overwrite each other's position.
    synchronized (StringDecoderState.lock) {
      // params holds offset, length, shift and rotation in that order. flags must have at least
      // length entries.
      int offset = params[0];
      int length = params[1];
      int shift = params[2];
      int rotation = params[3];
      char[] source = encodedChars;
      char[] chars = new char[length];
      // arraycopy throws IndexOutOfBoundsException if offset plus length runs past the table.
      System.arraycopy(source, offset, chars, 0, length);
      if (flags != null) {
        char[] decoded = new char[length];
        StringDecoderState.index = 0;
        char previous = '\0';
        while (StringDecoderState.index < length) {
          if (flags[StringDecoderState.index] == 1) {
            // Each output char is twice the input char plus its flag bit, minus the previous
            // output char, with zero before the first. Example: input 3, flag 1, previous output 2
            // gives 6 + 1 - 2 = 5.
            decoded[StringDecoderState.index] = (char) ((chars[StringDecoderState.index] << 1) + 1 - previous);
          } else {
            decoded[StringDecoderState.index] = (char) ((chars[StringDecoderState.index] << 1) - previous);
          }
          previous = decoded[StringDecoderState.index];
          StringDecoderState.index++;
        }
        chars = decoded;
      }
      if (rotation > 0) {
        char[] copy = new char[length];
        System.arraycopy(chars, 0, copy, 0, length);
        // Rotates left by rotation places. With length 5 and rotation 2, rest is 3: elements 2 to
        // 4 move to 0 to 2, and elements 0 to 1 move to 3 to 4.
        int rest = length - rotation;
        System.arraycopy(copy, 0, chars, rest, rotation);
        System.arraycopy(copy, rotation, chars, 0, rest);
      }
      // Reversal runs after the flag step and the rotation, and before the shift.
      if (reverse) {
        char[] reversed = new char[length];
        StringDecoderState.index = 0;
        while (StringDecoderState.index < length) {
          reversed[StringDecoderState.index] = chars[length - StringDecoderState.index - 1];
          StringDecoderState.index++;
        }
        chars = reversed;
      }
      if (shift > 0) {
        StringDecoderState.index = 0;
        while (StringDecoderState.index < length) {
          // The shift is subtracted from every char as the last step.
          chars[StringDecoderState.index] = (char) (chars[StringDecoderState.index] - params[2]);
          StringDecoderState.index++;
        }
      }
      result = new String(chars);
    }
    return result;
  }

  private int superHashCode() {
    return super.hashCode();
  }
}

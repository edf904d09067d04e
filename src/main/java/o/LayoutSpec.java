/*
 * Describes a fixed layout of ten blocks, where indices up to 8 have data length 156 and later
 * ones 155.
 */
package o;

final class LayoutSpec extends SymbolSpec {
    LayoutSpec() {
        super(false, 1558, 620, 22, 22, 36, -1, 62);
    }

    @Override
    public final int getBlockDataLength(int index) {
        return index <= 8 ? 156 : 155;
    }

    @Override
    public final int getBlockCount() {
        return 10;
    }
}

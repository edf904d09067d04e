/*
 * A value type pairing a UI error code with a translation key. Equality and hashing use both
 * fields, so two errors match only when the code and the key are both equal.
 */
package o

class TplError(@JvmField val uiErrorCode: Int, @JvmField val i18nKey: String) {

    public override fun toString(): String {
        return "TPLError(uiErrorCode=" + uiErrorCode + ", i18nKey=" + i18nKey + ')';
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true;
        }
        if (other !is TplError) {
            return false;
        }
        val tplError: TplError = other;
        if (uiErrorCode != tplError.uiErrorCode) {
            return false;
        }
        if (!(i18nKey == tplError.i18nKey)) {
            return false;
        }
        return true;
    }

    override fun hashCode(): Int {
        // For example, code 2 and a key whose hash is 5 give 2*31+5 = 67. Int overflow wraps
        // without error.
        return (uiErrorCode * 31) + i18nKey.hashCode();
    }
}

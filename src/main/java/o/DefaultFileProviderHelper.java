package o;

/**
 * Adds nothing to FileProviderHelper; all behaviour is inherited unchanged.
 */
public class DefaultFileProviderHelper extends FileProviderHelper {
}

package o;

import androidx.core.content.FileProvider;

/**
 * Adds nothing to FileProvider; all behaviour is inherited unchanged.
 */
public class DefaultFileProviderHelper extends FileProvider {
}

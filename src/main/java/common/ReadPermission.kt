package common

import android.content.Intent

/** The flags that let the receiving app read a shared content uri. */
fun readPermissionFlag(): Int = Intent.FLAG_GRANT_READ_URI_PERMISSION

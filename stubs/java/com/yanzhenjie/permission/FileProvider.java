// Stands in for AndPermission's FileProvider, which is not served here.
package com.yanzhenjie.permission;

/**
 * The support library's FileProvider under the name the app uses (for sharing a downloaded file
 * with the package installer).
 */
public class FileProvider extends android.support.v4.content.FileProvider {
}

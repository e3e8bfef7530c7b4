/*
 * FileProvider subclass that adds nothing; all its file-sharing behavior is inherited.
 */
package com.android.ws.core.provider;

import android.support.v4.content.FileProvider;

public class ImageProvider extends FileProvider {
}

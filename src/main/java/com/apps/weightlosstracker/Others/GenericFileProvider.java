/*
 * An empty FileProvider subclass; all its behaviour comes from the library class.
 */
package com.apps.weightlosstracker.Others;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}

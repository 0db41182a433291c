/*
 * Subclasses the AndroidX FileProvider without adding or overriding anything.
 */
package com.norbetro.loock.provider;

import androidx.core.content.FileProvider;

public class LoockFileProvider extends FileProvider {
}

/*
 * Subclasses FileProvider without changes, giving the app its own provider class.
 */
package com.dalranix.second.menred.provider;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider { }

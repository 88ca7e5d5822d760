/*
 * Subclass of the AndroidX FileProvider with no added behaviour.
 */
package com.mitanex.wy.provider;

public class GenericFileProvider extends androidx.core.content.FileProvider {
}

/*
 * Declares an empty callback type that the image loaders take as a parameter.
 */
package mmc.image;

public interface ImageCallback {
}

/*
 * Public class with no fields or methods.
 */
package com.valletra.media;

public class MediaAudio {

}

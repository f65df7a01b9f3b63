// Stand-in for the outside image slider library's description animation (no animation here).
package com.torletec.library.slider.animations;

public class DescriptionAnimation {
}

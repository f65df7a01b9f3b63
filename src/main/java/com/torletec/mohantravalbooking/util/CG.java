package com.torletec.mohantravalbooking.util;

import java.util.Random;

/**
 * Colour generator. MATERIAL picks from material 400 shades, all dark enough for white text.
 */
public class CG {

    public static final CG MATERIAL = new CG(new int[]{
            0xffef5350, 0xffec407a, 0xffab47bc, 0xff7e57c2, 0xff5c6bc0, 0xff42a5f5, 0xff29b6f6,
            0xff26c6da, 0xff26a69a, 0xff66bb6a, 0xff9ccc65, 0xffffa726, 0xffff7043, 0xff8d6e63, 0xff78909c});

    private final int[] colors;
    private final Random random = new Random();

    private CG(int[] colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }
}

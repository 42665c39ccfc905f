/*
 * XORs each byte in place with the low 8 bits of key, so applying it twice with the same key gives
 * back the original bytes.
 */
package com.lanbefen.minddz.cmge.net;

public class XORcipher {

	public static void xor(byte[] input, int key){
    	                  
        for (int i = 0; i < input.length; ++i) {
            input[i] ^= key;
        }
    }
}

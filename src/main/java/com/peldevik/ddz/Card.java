/*
 * Decodes a packed integer into a rank (face) and a suit, renders a card as a two-character label,
 * sorts lists of cards and prints lists or maps of cards to the console. Equality and hashing use
 * the face alone.
 */
package com.peldevik.ddz;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Card {

    /**
     * Rank on a 3..17 scale where A and 2 become 14 and 15 and the jokers become 16 and 17.
     */
    private int face;
    private int suit;
    private int value;
    /**
     * Indexed by face - 3, so face 3 maps to the first symbol and face 17 to the last.
     */
    private static char[] face_symbols = {
            '3', '4', '5', '6', '7', '8', '9', 'T', 'J', 'Q', 'K', 'A', '2', 'S', 'B'
    };
    private static char[] suit_symbols = {
            'd', 'c', 'h', 's'
    };

    public Card() {
        this.face = 0;
        this.suit = 0;
        this.value = 0;
    }

    /**
     * The low four bits give the raw face and the higher bits give the suit; e.g. 0x21 gives raw
     * face 1 and suit 2, so face becomes 14 and get_card prints "Ah".
     */
    public Card(int value) {
        this.value = value;

        this.face = (value & 0xF);
        this.suit = (value >> 4);

        /* A and 2 rank above K, the jokers rank above 2 */
        if (this.face < 3) {
            face += 13;
        }
        else if (this.face > 13) {
            face += 2;
        }
    }

    public String get_card() {
        return String.valueOf(face_symbols[face - 3]) + suit_symbols[suit];
    }

    public static void sort_by_ascending(List<Card> src)
    {
        Collections.sort(src, new CardSort.ASC());
    }

    public static void sort_by_descending(List<Card> src)
    {
        Collections.sort(src, new CardSort.DESC());
    }

    public static void dump_cards(List<Card> src)
    {
        System.out.print("[cards]: [[");
        for (Card it : src) {
            System.out.print(it.get_card() + " ");
        }
        System.out.println("]]");
    }

    public static void dump_cards(List<Card> src, String msg)
    {
        System.out.print("[" + msg + "]: [[");
        for (Card it : src) {
            System.out.print(it.get_card() + " ");
        }
        System.out.println("]]");
    }

    /**
     * Prints in the map's key iteration order, not in card order.
     */
    public static void dump_cards(Map<Integer, Card> src)
    {
        System.out.print("[cards]: [[");

        Iterator<Integer> key = src.keySet().iterator();
        while (key.hasNext()) {
            System.out.print(src.get(key.next()).get_card() + " ");
        }
        System.out.println("]]");
    }

    public static void dump_cards(Map<Integer, Card> src, String msg)
    {
        System.out.print("[" + msg + "]: [[");

        Iterator<Integer> key = src.keySet().iterator();
        while (key.hasNext()) {
            System.out.print(src.get(key.next()).get_card() + " ");
        }
        System.out.println("]]");
    }

    /**
     * Suit is ignored, so cards of the same face but different suits are equal, and hashCode
     * matches this.
     */
    @Override
    public boolean equals(Object cmp)
    {
        return cmp instanceof Card && this.face == ((Card)cmp).getFace();
    }

    @Override
    public int hashCode()
    {
        return face;
    }

    public int getFace() {
        return face;
    }

    public int getSuit() {
        return suit;
    }

    public int getValue() {
        return value;
    }
}

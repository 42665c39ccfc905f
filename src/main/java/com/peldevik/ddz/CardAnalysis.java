/*
 * Classifies a played hand into a CardType code from the groups in a CardStatistics, keeping its
 * card count and a deciding face, and compares two classified hands. The isGreater and
 * get_card_type methods wrap one flow: build Card objects from the input, run
 * CardStatistics.statistics, then analysis, then compare where needed. When that flow succeeds,
 * they rewrite the caller's list in group order through format_value or format_card. analysis must
 * run before compare, getType or getFace, because those read the fields it sets.
 */
package com.peldevik.ddz;

import java.util.ArrayList;
import java.util.List;

public class CardAnalysis {
    /**
     * CardType code set by analysis; it stays CARD_TYPE_ERROR when no pattern matches.
     */
    private int type;
    /**
     * Deciding rank for compare; depending on the branch it comes from the first or the last entry
     * of the matched group.
     */
    private int face;
    /**
     * Card count from CardStatistics; compare lets hands of the same type beat each other only
     * when these counts are equal.
     */
    private int len;

    public void clear()
    {
    }

    /**
     * Tries fixed-size shapes first, then lines, then planes, and returns at the first match, so
     * reordering the branches can change the result.
     */
    public int analysis(CardStatistics card_stat)
    {
        type = CardType.CARD_TYPE_ERROR;
        len = card_stat.getLen();
        if (len == 0) {
            return type;
        }
        else if (len == 1) {
            face = card_stat.getCard1().get(0).getFace();
            type = CardType.CARD_TYPE_ONE;
            return type;
        }
        else if (len == 2) {
            if (card_stat.getLine1().size() == 1 && card_stat.getCard2().size() == 2) {
                face = card_stat.getCard2().get(1).getFace();
                type = CardType.CARD_TYPE_TWO;
                return type;
            }
            else if (card_stat.getLine1().size() == 2 && card_stat.getCard1().size() == 2 && card_stat.getCard1().get(0).getFace() == 16 && card_stat.getCard1().get(1).getFace() == 17) {
                    /* both jokers */
                    face = card_stat.getCard1().get(1).getFace();
                    type = CardType.CARD_TYPE_ROCKET;
                    return type;
                }
        }
        if (len == 3 && card_stat.getCard3().size() == 3) {
            face = card_stat.getCard3().get(2).getFace();
            type = CardType.CARD_TYPE_THREE;
            return type;
        }
        else if (len == 4) {
            // Four cards of one face make a bomb; otherwise the hand is tried as a triple plus one
            // single.
            if (card_stat.getCard4().size() == 4) {
                face = card_stat.getCard4().get(3).getFace();
                type = CardType.CARD_TYPE_BOMB;
                return type;
            }
            else if (card_stat.getCard1().size() == 1 && card_stat.getCard3().size() == 3) {
                    face = card_stat.getCard3().get(2).getFace();
                    type = CardType.CARD_TYPE_THREEWITHONE;
                    return type;
            }
        }
        if (len == 5 && card_stat.getCard2().size() == 2 && card_stat.getCard3().size() == 3) {
            face = card_stat.getCard3().get(2).getFace();
            type = CardType.CARD_TYPE_THREEWITHTWO;
            return type;
        }
        else if (len == 6 && card_stat.getCard1().size() == 2 && card_stat.getCard4().size() == 4) {
                face = card_stat.getCard4().get(3).getFace();
                type = CardType.CARD_TYPE_FOURWITHONE;
                return type;
        }
        else if (len == 8 && card_stat.getCard2().size() == 4 && card_stat.getCard4().size() == 4) {
            face = card_stat.getCard4().get(3).getFace();
            type = CardType.CARD_TYPE_FOURWITHTWO;
            return type;
        }

        // Single straight: every getCard1 entry has a getLine1 entry and the faces run
        // consecutively for at least five, e.g. 3 4 5 6 7; face is the first entry.
        if (card_stat.getCard1().size() == card_stat.getLine1().size() && check_is_line(card_stat, 1)) {
            face = card_stat.getCard1().get(0).getFace();
            type = CardType.CARD_TYPE_ONELINE;
            return type;
        }
        else if (len == card_stat.getCard2().size() && card_stat.getCard2().size() == card_stat.getLine2().size() && check_is_line(card_stat, 2)) {
                // Pair line: all cards sit in getCard2 and getLine2, stepping by two over at least
                // three consecutive pairs such as 33 44 55.
                face = card_stat.getCard2().get(0).getFace();
                type = CardType.CARD_TYPE_TWOLINE;
                return type;
        }
        else if (len < 6) {
            // Planes need at least six cards, so shorter hands stop here as errors.
            return type;
        }

        // Planes here need at least one triple, no group of four, and the same count in getCard3
        // and getLine3.
        if (card_stat.getCard3().size() == card_stat.getLine3().size() && card_stat.getCard4().size() == 0 && card_stat.getCard3().size() != 0) {
            if (check_is_line(card_stat, 3)) {
                // Example: triples 3 and 4 give six entries; two singles make 2*3 = 6, a plane
                // with one, and two pairs make 4*3 = 12 = 6*2, a plane with wings.
                int left_card_len = card_stat.getCard1().size() + card_stat.getCard2().size();

                if (left_card_len == 0) {
                    face = card_stat.getCard3().get(0).getFace();
                    type = CardType.CARD_TYPE_THREELINE;
                    return type;
                }
                else if (left_card_len * 3 == card_stat.getCard3().size()) {
                    face = card_stat.getCard3().get(0).getFace();
                    type = CardType.CARD_TYPE_PLANEWITHONE;
                    return type;
                }
                else if (card_stat.getCard1().size() == 0 && (left_card_len * 3 == card_stat.getCard3().size() * 2)) {
                    face = card_stat.getCard3().get(0).getFace();
                    type = CardType.CARD_TYPE_PLANEWITHWING;
                    return type;
                }
            }

            // Treats the lowest triple as three singles: for triples 3,7,8,9 (twelve entries) the
            // 7-8-9 run is the line, and (0+0+3)*3 = 9 = 12-3 gives a plane with one, with face 7
            // from index 3.
            if (card_stat.getCard3().size() > 3 && check_arr_is_line(card_stat.getCard3(), 3, 3, card_stat.getCard3().size())) {
                int left_card_len = card_stat.getCard1().size() + card_stat.getCard2().size() + 3; /* add first three */
                if (left_card_len * 3 == card_stat.getCard3().size() - 3) {
                    face = card_stat.getCard3().get(3).getFace();
                    type = CardType.CARD_TYPE_PLANEWITHONE;
                    return type;
                }
            }

            // Same retry with the highest triple as the attachments, so the line check stops three
            // entries early and the face stays at index 0.
            if (check_arr_is_line(card_stat.getCard3(), 3, 0, card_stat.getCard3().size() - 3)) {
                int left_card_len = card_stat.getCard1().size() + card_stat.getCard2().size() + 3; /* add last three */
                if (left_card_len * 3 == card_stat.getCard3().size() - 3) {
                    face = card_stat.getCard3().get(0).getFace();
                    type = CardType.CARD_TYPE_PLANEWITHONE;
                    return type;
                }
            }

            // Last try checks getCard3 itself as the line and takes the face from its final entry.
            if (card_stat.getCard3().size() != 0 && check_arr_is_line(card_stat.getCard3(), 3)) {
                int left_card_len = card_stat.getCard1().size() + card_stat.getCard2().size() + card_stat.getCard4().size();

                if (left_card_len * 3 == card_stat.getCard3().size()) {
                    face = card_stat.getCard3().get(card_stat.getCard3().size() - 1).getFace();
                    type = CardType.CARD_TYPE_PLANEWITHONE;
                    return type;
                }
                else if (card_stat.getCard1().size() == 0 && (left_card_len * 3 == card_stat.getCard3().size() * 2)) {
                    face = card_stat.getCard3().get(card_stat.getCard3().size() - 1).getFace();
                    type = CardType.CARD_TYPE_PLANEWITHWING;
                    return type;
                }
            }
        }

        return type;
    }

    /**
     * Picks the getLine list for the group size; any other size is not a line.
     */
    public boolean check_is_line(CardStatistics card_stat, int line_type)
    {
        boolean ret;

        if (line_type == 1) {
            ret = check_arr_is_line(card_stat.getLine1(), line_type);
        }
        else if (line_type == 2) {
            ret = check_arr_is_line(card_stat.getLine2(), line_type);
        }
        else if (line_type == 3) {
            ret = check_arr_is_line(card_stat.getLine3(), line_type);
        }
        else {
            ret = false;
        }
        return ret;
    }

    public boolean check_arr_is_line(List<Card> line, int line_type)
    {
        return check_arr_is_line(line, line_type, 0, line.size());
    }

    /**
     * Steps by line_type from begin, so in a flattened list such as 3 3 3 4 4 4 only the first
     * card of each group is compared. Each step must raise the face by exactly one and must not
     * land on face 15. The run then needs five singles, three pairs or two triples. begin must
     * index an existing element.
     */
    public boolean check_arr_is_line(List<Card> line, int line_type, int begin, int end)
    {
        int len = 1;
        boolean ret = true;
        Card prev = line.get(begin);

        /* consecutive faces, never reaching the 2 */
        for (int idx = begin + line_type; idx < end; idx += line_type) {
            if (prev.getFace() + 1 == line.get(idx).getFace() && line.get(idx).getFace() != 15) {
                len++;
                prev = line.get(idx);
            }
            else {
                return false;
            }
        }

        if (line_type == 1 && len > 4) {
            ret = true;
        }
        else if (line_type == 2 && len > 2) {
            ret = true;
        }
        else if (line_type == 3 && len > 1) {
            ret = true;
        }
        else {
            ret =  false;
        }
        return ret;
    }

    /**
     * An invalid opposite is never beaten and a rocket beats everything else. Nothing but a rocket
     * beats a rocket, and the same type wins only with equal length and a higher face. A bomb
     * beats any other type.
     */
    public boolean compare(CardAnalysis opposite)
    {
        boolean ret = false;

        if (opposite.type == CardType.CARD_TYPE_ERROR) {
            ret = false;
        }
        else if (type == CardType.CARD_TYPE_ROCKET) {
            ret = true;
        }
        else if (opposite.type == CardType.CARD_TYPE_ROCKET) {
            ret = false;
        }
        else if (type == opposite.type) {
            if (len == opposite.len && face > opposite.face) {
                ret = true;
            }
        }
        else if (type == CardType.CARD_TYPE_BOMB) {
            ret = true;
        }
        return ret;
    }

    public void debug()
    {
        System.out.println("type: " + type + " face: " +  face);
    }

    /**
     * Rewrites cur with getCard4 values first, then getCard3, getCard2 and getCard1, walking each
     * list from its last entry to its first, so e.g. a three-with-two lists its triple first.
     */
    public void format_value(CardStatistics stat, List<Integer> cur)
    {
        cur.clear();
        for (int idx = stat.getCard4().size() - 1; idx >= 0; idx--) {
            cur.add(stat.getCard4().get(idx).getValue());
        }
        for (int idx = stat.getCard3().size() - 1; idx >= 0; idx--) {
            cur.add(stat.getCard3().get(idx).getValue());
        }
        for (int idx = stat.getCard2().size() - 1; idx >= 0; idx--) {
            cur.add(stat.getCard2().get(idx).getValue());
        }
        for (int idx = stat.getCard1().size() - 1; idx >= 0; idx--) {
            cur.add(stat.getCard1().get(idx).getValue());
        }
    }

    /**
     * Same order as format_value, but it fills cur with new Card objects rebuilt from each value.
     */
    public void format_card(CardStatistics stat, List<Card> cur)
    {
        cur.clear();
        for (int idx = stat.getCard4().size() - 1; idx >= 0; idx--) {
            Card card = new Card(stat.getCard4().get(idx).getValue());
            cur.add(card);
        }
        for (int idx = stat.getCard3().size() - 1; idx >= 0; idx--) {
            Card card = new Card(stat.getCard3().get(idx).getValue());
            cur.add(card);
        }
        for (int idx = stat.getCard2().size() - 1; idx >= 0; idx--) {
            Card card = new Card(stat.getCard2().get(idx).getValue());
            cur.add(card);
        }
        for (int idx = stat.getCard1().size() - 1; idx >= 0; idx--) {
            Card card = new Card(stat.getCard1().get(idx).getValue());
            cur.add(card);
        }
    }

    /**
     * Returns -1 when last is empty or invalid, even if cur has cards. Returns -2 when cur is
     * empty or invalid, 0 when cur does not beat last, and 1 when it does; in that case cur is
     * reordered by format_value.
     */
    public int isGreater_value(List<Integer> last, List<Integer> cur, int next)
    {
        if (last.size() == 0 && cur.size() == 0) {
            return -1;
        }
        else if (last.size() == 0 && cur.size() != 0) {
            return -1;
        }
        else if (last.size() != 0 && cur.size() == 0) {
            return -2;
        }

        /**
         * pre condition
         */
        List<Card> cards = new ArrayList<Card>();
        for (int idx = 0; idx < last.size(); idx++) {
            Card card = new Card(last.get(idx));
            cards.add(card);
        }
        CardStatistics card_stat = new CardStatistics();
        card_stat.statistics(cards);
        CardAnalysis card_ana0 = new CardAnalysis();
        card_ana0.analysis(card_stat);
        if (card_ana0.type == CardType.CARD_TYPE_ERROR) {
            return -1;
        }

        /**
         * cur condition
         */
        int cur_type = 0;
        boolean bRet = false;
        cards = new ArrayList<Card>();
        for (int idx = 0; idx < cur.size(); idx++) {
            Card card = new Card(cur.get(idx));
            cards.add(card);
        }
        card_stat = new CardStatistics();
        card_stat.statistics(cards);
        CardAnalysis card_ana1 = new CardAnalysis();
        card_ana1.analysis(card_stat);
        if (card_ana1.type == CardType.CARD_TYPE_ERROR) {
            return -2;
        }
        cur_type = card_ana1.type;
        bRet = card_ana1.compare(card_ana0);
        if (bRet == true) {
            format_value(card_stat, cur);
        }
        else {
            return 0;
        }
        return 1;
    }

    /**
     * Card-list counterpart of isGreater_value with the same result codes; on a win cur is cleared
     * and refilled by format_card.
     */
    public int isGreater_card(List<Card> last, List<Card> cur, int next)
    {
        if (last.size() == 0) {
            return -1;
        }
        else if (cur.size() == 0) {
            return -2;
        }

        CardStatistics card_stat = new CardStatistics();
        card_stat.statistics(last);
        CardAnalysis card_ana = new CardAnalysis();
        card_ana.analysis(card_stat);

        if (card_ana.type == CardType.CARD_TYPE_ERROR) {
            return -1;
        }

        /**
         * cur condition
         */
        int cur_type = 0;
        boolean bRet = false;
        card_stat = new CardStatistics();
        card_stat.statistics(cur);
        CardAnalysis card_ana1 = new CardAnalysis();
        card_ana1.analysis(card_stat);
        if (card_ana1.type == CardType.CARD_TYPE_ERROR) {
            return -2;
        }
        cur_type = card_ana1.type;
        bRet = card_ana1.compare(card_ana);
        if (bRet == true) {
            format_card(card_stat, cur);
        }
        else {
            return 0;
        }
        return 1;
    }

    /**
     * Returns the card type of the given values and reorders them by group.
     */
    public int get_card_type_value(List<Integer> val)
    {
        if (val.size() == 0) {
            return CardType.CARD_TYPE_ERROR;
        }
        List<Card> cards = new ArrayList<Card>();
        for (int idx = 0; idx < val.size(); idx++) {
            Card card = new Card(val.get(idx));
            cards.add(card);
        }
        CardStatistics card_stat = new CardStatistics();
        card_stat.statistics(cards);
        CardAnalysis card_ana = new CardAnalysis();
        card_ana.analysis(card_stat);
        // Runs whatever the type, so val is reordered even for an unmatched hand.
        format_value(card_stat, val);
        return card_ana.type;
    }

    /**
     * Has no empty-list guard: statistics and analysis run directly on val, and val is then
     * refilled by format_card whatever the type.
     */
    public int get_card_type_card(List<Card> val)
    {
        CardStatistics card_stat = new CardStatistics();
        card_stat.statistics(val);
        CardAnalysis card_ana = new CardAnalysis();
        card_ana.analysis(card_stat);
        format_card(card_stat, val);
        return card_ana.type;
    }

    public int getLen() {
        return len;
    }

    public int getType() {
        return type;
    }

    public int getFace() {
        return face;
    }
}

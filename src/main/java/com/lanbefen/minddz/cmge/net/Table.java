/*
 * Runs a three-seat card game table on the device: it seats the players, deals, runs a bidding
 * round and an optional robbing round to choose a landlord, then plays the tricks in turn and
 * settles money when a hand is empty. Every message for the client is a JSON string put into the
 * CCTcpClient response queue. Seats whose uid is 100 or below get their moves built here and
 * queued with putIntoRequest, using the same client commands and fields a human would send.
 * Control runs from handler_join_table and handler_game_ready through start_game, the preplay
 * handlers, start_play, and the start_next_player / handler_play_card_exec loop, to game_end and
 * back to READY. All of these steps share cur_seat, start_seat, cur_action, ratio, landlord_seat,
 * nocall and last_cards, and init must run before any player joins because it is what fills seats.
 */
package com.lanbefen.minddz.cmge.net;

import android.util.Log;

import com.peldevik.ddz.Card;
import com.peldevik.ddz.CardAnalysis;
import com.peldevik.ddz.CardFind;
import com.peldevik.ddz.CardType;
import com.peldevik.ddz.CommunityCards;
import com.peldevik.ddz.Deck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One game table whose state is mutated in place by each handler; the methods are not
 * synchronized, and several of them block the calling thread with Thread.sleep.
 */
public class Table {

    /**
     * Codes held in state: READY, then PREPLAY_ONE, then PREPLAY_TWO only when robbing is allowed,
     * then PLAYING, then END_GAME, and back to READY after game_end.
     */
    public class State {

        public final static int READY = 0;
        public final static int PREPLAY_ONE = 1;
        public final static int PREPLAY_TWO = 2;
        public final static int PLAYING = 3;
        public final static int END_GAME = 4;
    }

    /**
     * Bid codes are ordered, and both preplay handlers drop any action smaller than cur_action;
     * NO_CALL is the largest value, so a decline always passes that check.
     */
    public class Preplay_Action {

        public final static int ONE_RATIO = 1;
        public final static int TWO_RATIO = 2;
        public final static int THREE_RATIO = 3;
        public static final int ROB_LANDLORD = 4;
        public static final int NO_CALL = 5;
    }

    /**
     * NEW_CARD means the seat leads and may play any valid combination; FOLLOW_CARD means it must
     * beat last_cards or pass. These values overlap the Preplay_Action codes, so cur_action is
     * only meaningful together with state.
     */
    public class Playing_Action {

        public static final int NEW_CARD = 0;
        public static final int FOLLOW_CARD = 1;
    }

    /**
     * seats gets three slots here, but every slot stays null until init fills it.
     */
    public Table() {
        seats = new Seat[3];
        deck = new Deck();
        community_cards = new CommunityCards();
        nocall = new HashSet<Integer>();
        last_cards = new ArrayList<Card>();
        out_cards = new ArrayList<Card>();
        card_find = new CardFind();
    }

    /**
     * Returns 0 in every case. Calling init again drops all players and replaces the three seats
     * with empty ones, though the player1, player2 and myplayer fields are left unchanged.
     */
    public int init(int my_table_id, int my_vid, int my_zid, int my_table_type, int my_min_money, int my_base_money) {
        tid = my_table_id;
        vid = my_vid;
        zid = my_zid;
        table_type = my_table_type;
        min_money = my_min_money;
        base_money = my_base_money;
        level = 2;


        wait_time = 20;
        ready_time = 20;


        cur_players = 0;
        players.clear();
        ready_players = 0;
        for (int i = 0; i < 3; i++) {
            Seat seat = new Seat();
            seat.setSeat_no(i);
            seat.setOccupied(false);
            seat.setPlayer(null);

            seats[i] = seat;

        }

        // 3 is outside seat range 0..2, so the role branches in start_play and setLandlord match
        // no seat until a bid sets landlord_seat.
        landlord_seat = 3;



        return 0;
    }

    /**
     * Clears the per-round counters but leaves the hands, out_cards and the players' ready flags
     * as they are. card_nums goes back to 54, the count that played cards are subtracted from;
     * game_end treats exactly 34 left, i.e. 20 cards played, as a landlord spring.
     */
    public void reset() {
        nocall_cnt = 0;
        ready_players = 0;
        nocall.clear();
        start_seat = 0;
        cur_seat = 0;
        cur_action = 0;
        ratio = 0;

        one_line = 0;
        two_line = 0;
        three_line = 0;
        plane = 0;
        bomb = 0;
        rocket = 0;
        spring = 0;
        landlord_cnt = 0;

        last_cards.clear();
        card_nums = 54;
    }

    /**
     * Sends one snapshot with every entry of players, including any player that add_player could
     * not seat, plus the table state. The order follows HashMap iteration, not seat order, so
     * clients must use the seatid field to place each player.
     */
    public void table_info_broadcast() throws JSONException {
        JSONObject output = new JSONObject();
        output.put("cmd", Proto.SERVER_TABLE_INFO_BC);


        JSONArray players_json = new JSONArray();

        Iterator it = players.keySet().iterator();
        while (it.hasNext()) {
            Player player = players.get(it.next());

            JSONObject player_json = new JSONObject();
            player_json.put("ready", player.getReady());
            player_json.put("seatid", player.getSeatid());
            player_json.put("uid", player.getUid());
            player_json.put("name", player.getName());
            player_json.put("sex", player.getSex());
            player_json.put("birthday", player.getBirthday());
            player_json.put("zone", player.getZone());
            player_json.put("level", player.getLevel());
            player_json.put("exp", player.getExp());
            player_json.put("cooldou", player.getCooldou());
            player_json.put("money", player.getMoney());
            player_json.put("coin", player.getCoin());
            player_json.put("total_board", player.getTotal_board());
            player_json.put("total_win", player.getTotal_win());
            player_json.put("pcount", player.getPcount());
            player_json.put("vtime", player.getVtime());
            player_json.put("rtime", player.getRtime());

            players_json.put(player_json);
        }


        output.put("players", players_json);
        output.put("state", state);

        CCTcpClient client = CCTcpClient.getInstance();
        client.putIntoResponse(output.toString());

    }

    /**
     * Returns a value in the inclusive range start..end; for example, random(1, 3) with a raw
     * value of 7 gives 7 % 3 + 1 = 2. A new Random is created on every call.
     */
    public int random(int start, int end) {


        Random rand = new Random();
        int value = rand.nextInt();
        value = Math.abs(value);
        return (value) % (end - start + 1) + start;
    }

    /**
     * Fills the table with two computer players (uids 2 and 3) and then the human uid from the
     * packet. Each computer player gets sex 1 or 2 at random and a name from the list for that
     * sex. Because seats are taken lowest first, on a table fresh from init player1 sits at seat
     * 0, player2 at seat 1 and the human at seat 2. The join result is sent first and the full
     * table snapshot after it.
     */
    public void handler_join_table(JSONObject ipacket) throws JSONException {
        List<String> fornameA = new ArrayList<String>();
        fornameA.add("如花");
        fornameA.add("翠花");
        List<String> fornameB = new ArrayList<String>();
        fornameB.add("大富");
        fornameB.add("大贵");
        state = State.READY;
        Random ran = new Random();
        int sexTag = ran.nextInt(2) + 1;




        String forRandName;
        if (sexTag == 1) {
            forRandName = fornameB.get(ran.nextInt(2));
        } else {
            forRandName = fornameA.get(ran.nextInt(2));
        }

        player1 = new Player();
        player1.init(2, 1, 1, forRandName, sexTag);
        add_player(player1);
        // add_player always resets ready to 0, so the computer player can only be marked ready
        // after it has been added.
        player1.setReady(1);
        ready_players += 1;


        player2 = new Player();
        sexTag = ran.nextInt(2) + 1;

        if (sexTag == 1) {
            forRandName = fornameB.get(ran.nextInt(2));
        } else {
            forRandName = fornameA.get(ran.nextInt(2));
        }
        player2.init(3, 1, 1, forRandName, sexTag);
        add_player(player2);
        player2.setReady(1);
        ready_players += 1;
        // The human is added without a ready flag. The game starts only when this uid later sends
        // a ready request to handler_game_ready.
        int uid = ipacket.getInt("uid");
        Player player = new Player();
        myplayer = player;
        player.init(uid, 1, 1, "快乐斗地主", 1);
        add_player(player);

        Log.d(Tag, players.size() + " ");

        JSONObject output = new JSONObject();
        output.put("cmd", Proto.SERVER_JOIN_TABLE_SUCC_UC);
        output.put("vid", player.getVid());
        output.put("zid", player.getZid());
        output.put("tid", player.getTid());
        output.put("uid", player.getUid());
        output.put("seatid", player.getSeatid());

        CCTcpClient client = CCTcpClient.getInstance();
        client.putIntoResponse(output.toString());
        table_info_broadcast();

    }

    /**
     * Returns -1 for a uid already at the table or when no seat is free. A new player is always
     * stored and marked not ready, even when no seat is free.
     */
    public int add_player(Player player) {
        int ret = -1;
        if (!players.containsKey(player.getUid())) {
            players.put(player.getUid(), player);
            player.setTid(tid);
            // sit_down returns -1 when all three seats are taken, and the player then keeps that
            // seatid.
            player.setSeatid(sit_down(player));
            player.setReady(0);
            if (player.getSeatid() != -1) {
                // cur_players counts only players who got a seat; the players map can hold more
                // entries than this.
                cur_players++;
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * Always returns 0. The player's seatid must be a valid index 0..2, because stand_up uses it
     * to index seats directly.
     */
    public int del_player(Player player) {
        players.remove(player.getUid());

        stand_up(player);
        cur_players--;

        return 0;
    }

    /**
     * Empties the seat but leaves the player's own seatid unchanged.
     */
    public void stand_up(Player player) {
        seats[player.getSeatid()].setOccupied(false);
        seats[player.getSeatid()].setPlayer(null);
    }

    /**
     * Writes each card's integer value in list order as a JSON array under key; put replaces any
     * value already stored under that key.
     */
    public static void vector_to_json_array(List<Card> cards, JSONObject json, String key) throws JSONException {


        JSONArray jsonarray = new JSONArray();

        for (int i = 0; i < cards.size(); i++) {
            int value = cards.get(i).getValue();
            jsonarray.put(value);
        }


        json.put(key, jsonarray);
    }

    /**
     * Same output as vector_to_json_array, but the values follow the map's key iteration order
     * rather than play order.
     */
    public void map_to_json_array(Map<Integer, Card> cards, JSONObject json, String key) throws JSONException {


        JSONArray jsonarray = new JSONArray();

        Iterator it = cards.keySet().iterator();
        while (it.hasNext()) {
            Card card = cards.get(it.next());
            int value = card.getValue();
            jsonarray.put(value);
        }


        json.put(key, jsonarray);
    }

    /**
     * Appends one Card per integer in the array and never clears cards first; json.get must return
     * a JSONArray, or the cast throws.
     */
    public void json_array_to_vector(List<Card> cards, JSONObject json, String key) throws JSONException {
        JSONArray json_arr = (JSONArray) json.get(key);
        for (int i = 0; i < json_arr.length(); i++) {
            Log.d(Tag, "value: " + json_arr.getInt(i));
            cards.add(new Card(json_arr.getInt(i)));
        }
    }

    /**
     * Moves to the next seat in the fixed order 0, 1, 2, wrapping from 2 back to 0.
     */
    public int next_seat(int seat_no) {
        seat_no++;

        if (seat_no >= 3) {
            seat_no = 0;
        }

        return seat_no;
    }

    /* Next seat that has not declined to call, or -1 if every seat has. */
    public int next_seat_spec(int seat_no) {

        // Checks the three other positions in turn and the starting seat last. For example, from
        // seat 2 with nocall {0}, seat 0 is skipped and seat 1 is returned.
        for (int i = 0; i < 3; i++) {
            seat_no++;

            if (seat_no >= 3) {
                seat_no = 0;
            }

            if (!nocall.contains(seat_no)) {
                return seat_no;
            }
        }

        return -1;
    }

    /**
     * Gives role 1 to the landlord seat and 0 to the other two. All three seats must hold players,
     * and landlord_seat 3 leaves every role as it was.
     */
    public void setLandlord() {
        if (landlord_seat == 0) {
            seats[0].getPlayer().setRole(1);
            seats[1].getPlayer().setRole(0);
            seats[2].getPlayer().setRole(0);
        } else if (landlord_seat == 1) {
            seats[0].getPlayer().setRole(0);
            seats[1].getPlayer().setRole(1);
            seats[2].getPlayer().setRole(0);
        } else if (landlord_seat == 2) {
            seats[0].getPlayer().setRole(0);
            seats[1].getPlayer().setRole(0);
            seats[2].getPlayer().setRole(1);
        }
    }

    /**
     * Appends card values to the holes array of the player entry at position seatid in json's
     * players array. getJSONArray returns the stored array, so json is changed in place, and the
     * array position must match the seat number.
     */
    public void map_to_json_array_spec(Map<Integer, Card> cards, JSONObject json, int seatid) throws JSONException {


        JSONArray players_json = json.getJSONArray("players");
        JSONArray holes_json = ((JSONObject) players_json.get(seatid)).getJSONArray("holes");
        Iterator it = cards.keySet().iterator();
        while (it.hasNext()) {
            Card card = cards.get(it.next());
            holes_json.put(card.getValue());

        }



    }

    /**
     * Takes the lowest-numbered free seat and returns its index, or -1 when all three are
     * occupied.
     */
    public int sit_down(Player player) {
        for (int i = 0; i < 3; i++) {
            if (!seats[i].getOccupied()) {
                seats[i].setOccupied(true);
                seats[i].setPlayer(player);
                return i;
            }
        }
        return -1;
    }

    /**
     * Ignored outside READY and for a player who is already ready. Otherwise the player is marked
     * ready, the ready state is broadcast, and start_game runs straight away without checking
     * ready_players.
     */
    public void handler_game_ready(JSONObject ipacket) throws JSONException {
        if (state != State.READY) {
            return;
        }

        int uid = ipacket.getInt("uid");
        Player player = players.get(uid);

        if (player.getReady() == 1) {
            return;
        }

        player.setReady(1);
        ready_players++;

        JSONObject output = new JSONObject();
        output.put("cmd", Proto.SERVER_GAME_READY_BC);
        output.put("uid", player.getUid());
        output.put("seatid", player.getSeatid());

        CCTcpClient client = CCTcpClient.getInstance();
        client.putIntoResponse(output.toString());


        start_game();
    }

    /**
     * Needs all three seats occupied, because it deals to seats 0, 1 and 2 and then to the
     * community cards. Each human seat is sent only its own hole cards; computer hands are never
     * sent out.
     */
    public void start_game() throws JSONException {

        reset();
        deck.fill();
        deck.debug();
        deck.shuffle(tid);
        deck.get_hole_cards(seats[0].getPlayer().getHole_cards());
        deck.get_hole_cards(seats[1].getPlayer().getHole_cards());
        deck.get_hole_cards(seats[2].getPlayer().getHole_cards());
        deck.get_community_cards(community_cards);

        for (int i = 0; i < 3; i++) {

            JSONObject json = new JSONObject();
            json.put("cmd", Proto.SERVER_GAME_START_UC);
            map_to_json_array(seats[i].getPlayer().getHole_cards().getCards(), json, "holes");
            json.put("uid", seats[i].getPlayer().getUid());
            json.put("seatid", seats[i].getSeat_no());
            Log.d(Tag, json.toString());
            // uids up to 100 belong to robots
            if (seats[i].getPlayer().getUid() > 100) {

                CCTcpClient client = CCTcpClient.getInstance();
                client.putIntoResponse(json.toString());
            }
        }

        // The first bid must be at least ONE_RATIO. The random first bidder is also recorded as
        // start_seat so the bidding knows when a full circle is complete.
        cur_action = Preplay_Action.ONE_RATIO;
        nocall.clear();
        out_cards.clear();
        cur_seat = random(0, 2);
        start_seat = cur_seat;


        Log.d(Tag, "cur_seat: " + cur_seat + " start_seat: " + start_seat);


        start_preplay_one();
    }

    /**
     * Drops a request whose command belongs to the other bidding phase, then sends it to the
     * handler for the current state. The acting seat is taken from cur_seat, not from the uid.
     */
    public void handler_preplay(JSONObject ipacket) throws JSONException {
        int cmd = ipacket.getInt("cmd");
        int action = ipacket.getInt("action");

        if (cmd == Proto.CLIENT_PREPLAY_ONE_REQ && state != State.PREPLAY_ONE) {
            return;
        }

        if (cmd == Proto.CLIENT_PREPLAY_TWO_REQ && state != State.PREPLAY_TWO) {
            return;
        }

        int uid = ipacket.getInt("uid");

        Player player = players.get(uid);

        if (state == State.PREPLAY_ONE) {
            handler_preplay_one(player, action);
        } else if (state == State.PREPLAY_TWO) {
            handler_preplay_two(player, action);
        }

    }

    /**
     * Accepts a bid of one, two or three times, or a decline. A one or two bid records the bidder
     * and raises the minimum next bid. For example, with start seat 1: seat 1 declines (nocall
     * {1}), seat 2 bids TWO_RATIO (ratio 2, landlord 2), seat 0 declines (nocall {1,0}). The turn
     * is then back at seat 1, and because two seats declined, play starts with seat 2 as landlord.
     */
    public void handler_preplay_one(Player player, int action) throws JSONException {
        if (action < cur_action) {
            CCLOG("action value is low.\n");
            return;
        }


        if (action == Preplay_Action.ONE_RATIO) {
            ratio = 1;
            landlord_seat = cur_seat;

            cur_action = Preplay_Action.TWO_RATIO;
        } else if (action == Preplay_Action.TWO_RATIO) {
            ratio = 2;
            landlord_seat = cur_seat;

            cur_action = Preplay_Action.THREE_RATIO;
        } else if (action == Preplay_Action.THREE_RATIO) {
            ratio = 3;
            landlord_seat = cur_seat;

            // Three times is the highest bid, so the round ends at once without asking the
            // remaining seats. The rest of this block does the same end-of-round work as the
            // shared code below.
            JSONObject broadcast = new JSONObject();

            broadcast.put("cmd", Proto.SERVER_PREPLAY_ONE_SUCC_BC);
            broadcast.put("uid", player.getUid());
            broadcast.put("seatid", cur_seat);
            broadcast.put("table_type", table_type);
            broadcast.put("action", action);
            broadcast.put("ratio", ratio);
            broadcast.put("landlord", landlord_seat);

            CCTcpClient client = CCTcpClient.getInstance();
            client.putIntoResponse(broadcast.toString());
            if (ratio == 0) {
                nocall_cnt++;

                if (nocall_cnt > 2000) {
                    state = State.READY;
                } else {
                    start_game();
                }
                return;
            }
            nocall_cnt = 0;

            if (table_type == 0) {
                cur_action = Preplay_Action.THREE_RATIO;
                cur_seat = landlord_seat;
                start_seat = cur_seat;
                start_play();
                return;
            }

            if (nocall.size() == 2) {
                cur_action = Preplay_Action.THREE_RATIO;
                cur_seat = landlord_seat;
                start_seat = cur_seat;
                start_play();
                return;
            }


            cur_action = Preplay_Action.ROB_LANDLORD;
            landlord_seat_ori = landlord_seat;
            start_seat = next_seat(landlord_seat);
            cur_seat = start_seat;
            start_preplay_two();
            return;

        } else if (table_type == 1) {
            nocall.add(player.getSeatid());
        }

        JSONObject broadcast = new JSONObject();
        broadcast.put("cmd", Proto.SERVER_PREPLAY_ONE_SUCC_BC);
        broadcast.put("uid", player.getUid());
        broadcast.put("seatid", cur_seat);
        broadcast.put("table_type", table_type);
        broadcast.put("action", action);
        broadcast.put("ratio", ratio);
        broadcast.put("landlord", landlord_seat);
        CCTcpClient client = CCTcpClient.getInstance();
        client.putIntoResponse(broadcast.toString());

        // The bidding circle is complete when the turn comes back to the seat that started it.
        cur_seat = next_seat(cur_seat);
        if (cur_seat == start_seat) {

            // A ratio still at 0 after a full circle means nobody bid, so the hand is redealt with
            // a new random first bidder. nocall_cnt counts these redeals in a row, and once it
            // passes 2000 the table goes back to READY instead of dealing again.
            if (ratio == 0) {
                nocall_cnt++;

                if (nocall_cnt > 2000) {
                    state = State.READY;
                } else {
                    start_game();
                }
                return;
            }
            nocall_cnt = 0;

            // Table type 0 has no robbing round, so the highest bidder becomes landlord at once.
            if (table_type == 0) {
                cur_action = Preplay_Action.THREE_RATIO;
                cur_seat = landlord_seat;
                start_seat = cur_seat;
                start_play();
                return;
            }

            // With two seats declined, only the bidder is left, so nobody can rob.
            if (nocall.size() == 2) {
                cur_action = Preplay_Action.THREE_RATIO;
                cur_seat = landlord_seat;
                start_seat = cur_seat;
                start_play();
                return;
            }


            // Robbing starts at the seat after the bidder. landlord_seat_ori keeps the bidder so
            // that handler_preplay_two can stop when the turn comes back to an unchallenged
            // bidder.
            cur_action = Preplay_Action.ROB_LANDLORD;
            landlord_seat_ori = landlord_seat;
            start_seat = next_seat(landlord_seat);
            cur_seat = start_seat;
            start_preplay_two();
            return;

        } else {
            start_preplay_one();
        }

    }

    /**
     * Because cur_action is ROB_LANDLORD here, only a rob (4) or NO_CALL (5) gets past the first
     * check. Each rob doubles ratio and makes the robber landlord, and seats in nocall are
     * skipped. Example with no declines: bidder 0 at ratio 3, start 1. Seat 1 robs (ratio 6,
     * landlord 1), seat 2 passes, and seat 0 gets a turn because it lost the lead. Seat 0 robs
     * (ratio 12, landlord 0), the turn returns to start seat 1, and play begins with seat 0 as
     * landlord at ratio 12.
     */
    public void handler_preplay_two(Player player, int action) throws JSONException {
        if (action < cur_action) {
            return;
        }

        if (action == Preplay_Action.ROB_LANDLORD) {
            ratio *= 2;
            landlord_seat = cur_seat;
            cur_action = Preplay_Action.ROB_LANDLORD;
        }

        JSONObject broadcast = new JSONObject();
        broadcast.put("cmd", Proto.SERVER_PREPLAY_TWO_SUCC_BC);
        broadcast.put("uid", player.getUid());
        broadcast.put("seatid", cur_seat);
        broadcast.put("action", action);
        broadcast.put("ratio", ratio);
        broadcast.put("landlord", landlord_seat);

        CCTcpClient client = CCTcpClient.getInstance();
        client.putIntoResponse(broadcast.toString());

        cur_seat = next_seat_spec(cur_seat);
        // -1 means every seat is in nocall, so no seat can act.
        if (cur_seat == start_seat || cur_seat == -1) {
            cur_action = Preplay_Action.THREE_RATIO;
            cur_seat = landlord_seat;
            start_seat = cur_seat;
            start_play();
        } else if (landlord_seat_ori == cur_seat && landlord_seat == landlord_seat_ori) {
            cur_action = Preplay_Action.THREE_RATIO;
            cur_seat = landlord_seat;
            start_seat = cur_seat;
            start_play();
        } else {
            start_preplay_two();
        }
    }

    /**
     * Sets the phase and then prompts the seat at cur_seat. A human seat gets
     * SERVER_PREPLAY_ONE_BC with the minimum allowed action. A computer seat waits one second on
     * this thread and then queues its own request: random(1, 3) equal to 1 means NO_CALL (one
     * chance in three), and any other result means a three-times bid.
     */
    public void start_preplay_one() throws JSONException {
        state = State.PREPLAY_ONE;
        Log.d(Tag, "cur_seat: " + cur_seat);

        Player player = seats[cur_seat].getPlayer();
        JSONObject packet = new JSONObject();
        if (player.getUid() > 100) {
            packet.put("cmd", Proto.SERVER_PREPLAY_ONE_BC);
            packet.put("uid", player.getUid());
            packet.put("seatid", cur_seat);
            packet.put("table_type", table_type);
            packet.put("action", cur_action);

            CCTcpClient client = CCTcpClient.getInstance();
            client.putIntoResponse(packet.toString());
        } else {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //send robot
            int t = random(1, 3);
            packet.put("cmd", Proto.CLIENT_PREPLAY_ONE_REQ);
            packet.put("uid", player.getUid());
            if (t == 1) {
                packet.put("action", Preplay_Action.NO_CALL);
            } else {
                packet.put("action", Preplay_Action.THREE_RATIO);
            }
            CCTcpClient client = CCTcpClient.getInstance();
            client.putIntoRequest(packet.toString());
        }


    }

    /**
     * Works the same way as start_preplay_one for the robbing round: a computer seat declines one
     * time in three and otherwise robs.
     */
    public void start_preplay_two() throws JSONException {
        state = State.PREPLAY_TWO;

        Player player = seats[cur_seat].getPlayer();
        JSONObject packet = new JSONObject();

        if (player.getUid() > 100) {
            packet.put("cmd", Proto.SERVER_PREPLAY_TWO_BC);
            packet.put("uid", player.getUid());
            packet.put("seatid", cur_seat);
            packet.put("action", cur_action);



            CCTcpClient client = CCTcpClient.getInstance();
            client.putIntoResponse(packet.toString());
        } else {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //send robot
            int t = random(1, 3);
            packet.put("cmd", Proto.CLIENT_PREPLAY_TWO_REQ);
            packet.put("uid", player.getUid());
            if (t == 1) {
                packet.put("action", Preplay_Action.NO_CALL);
            } else {
                packet.put("action", Preplay_Action.ROB_LANDLORD);
            }

            CCTcpClient client = CCTcpClient.getInstance();
            client.putIntoRequest(packet.toString());
        }
    }

    /**
     * Adds the community cards to the landlord's hand, sets the roles, and broadcasts the landlord
     * together with the community cards and the current ratio. The card_type, task and coin fields
     * are sent as fixed zeros. After a two-second pause, the landlord is asked to lead.
     */
    public void start_play() throws JSONException {


        state = State.PLAYING;
        Player player = seats[landlord_seat].getPlayer();


        community_cards.copy_to_hole_cards(player.getHole_cards());
        if (landlord_seat == 0) {
            seats[0].getPlayer().setRole(1);
            seats[1].getPlayer().setRole(0);
            seats[2].getPlayer().setRole(0);
        } else if (landlord_seat == 1) {
            seats[0].getPlayer().setRole(0);
            seats[1].getPlayer().setRole(1);
            seats[2].getPlayer().setRole(0);
        } else if (landlord_seat == 2) {
            seats[0].getPlayer().setRole(0);
            seats[1].getPlayer().setRole(0);
            seats[2].getPlayer().setRole(1);
        }



        JSONObject packet = new JSONObject();
        packet.put("cmd", Proto.SERVER_LANDLORD_BC);
        packet.put("landlord", landlord_seat);
        packet.put("ratio", ratio);
        packet.put("card_type", 0);
        packet.put("task_type", 0);
        packet.put("taskid", 0);
        packet.put("coin", 0);
        packet.put("cur_coin", player.getCoin());

        vector_to_json_array(community_cards.getCards(), packet, "comms");



        CCTcpClient client = CCTcpClient.getInstance();
        client.putIntoResponse(packet.toString());


        cur_seat = landlord_seat;
        cur_action = Playing_Action.NEW_CARD;

        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        start_next_player();
    }

    /**
     * Acts for the seat at cur_seat whatever uid the packet carries, and ignores a request whose
     * action does not match cur_action. A lead with card_type 0 is ignored, so the leading seat
     * stays prompted until it plays cards.
     */
    public void handler_play_card(JSONObject ipacket) throws JSONException {
        if (state != State.PLAYING) {
            return;
        }

        Player player = seats[cur_seat].getPlayer();

        int action = ipacket.getInt("action");

        int card_type = ipacket.getInt("card_type");
        if (action == cur_action) {
            if (card_type == 0 && cur_action == Playing_Action.NEW_CARD) {
            } else {
                handler_play_card_exec(player, card_type, 0, ipacket);
            }
        }


    }

    /**
     * Type 0 handling: when leading, the lowest card from get_one_little_card is played for the
     * seat and card_nums drops by one; when following, a pass is broadcast with cards [0]. Any
     * other type has its cards parsed and checked; an accepted play makes this seat start_seat,
     * removes the cards from the hand and becomes last_cards. A rejected play is handled again as
     * type 0. Nothing is put in cards when auto is nonzero.
     */
    public void handler_play_card_exec(Player player, int card_type, int auto, JSONObject ipacket) throws JSONException {
        JSONObject packet = new JSONObject();
        packet.put("cmd", Proto.SERVER_PLAY_CARD_SUCC_BC);
        packet.put("uid", player.getUid());
        packet.put("seatid", cur_seat);
        packet.put("action", cur_action);

        if (card_type == 0) {
            packet.put("action", cur_action);

            if (auto == 0) {
                if (cur_action == Playing_Action.NEW_CARD) {
                    card_type = CardType.CARD_TYPE_ONE;
                    start_seat = cur_seat;

                    int value = player.getHole_cards().get_one_little_card();

                    Card card = new Card(value);
                    last_cards.clear();
                    last_cards.add(card);
                    out_cards.addAll(last_cards);


                    JSONArray packet_cards = new JSONArray();
                    packet_cards.put(value);

                    packet.put("cards", packet_cards);
                    packet.put("card_nums", player.getHole_cards().size());
                    packet.put("card_type", card_type);

                    card_nums--;
                } else {
                    card_type = 0;

                    JSONArray packet_cards = new JSONArray();
                    packet_cards.put(0);
                    packet.put("cards", packet_cards);
                    packet.put("card_nums", player.getHole_cards().size());
                    packet.put("card_type", card_type);
                }
            }
        } else {
            // time_cnt is reset only when the seat sent cards of its own, not when a pass or the
            // lowest card is played for it.
            player.setTime_cnt(0);

            List<Card> cur_cards = new ArrayList<Card>();
            json_array_to_vector(cur_cards, ipacket, "cards");


            CardAnalysis card_analysis = new CardAnalysis();

            int ret = 0;
            int my_card_type = 0;

            if (cur_action == Playing_Action.NEW_CARD) {
                my_card_type = card_analysis.get_card_type_card(cur_cards);
                ret = my_card_type;
            } else {
                Log.d(Tag, "last_cards:" + last_cards.size() + "cur_cards:" + cur_cards.size());
                ret = card_analysis.isGreater_card(last_cards, cur_cards, my_card_type);
                my_card_type = card_analysis.get_card_type_card(cur_cards);
            }
            // After this assignment my_card_type and card_type are equal, so whether the play is
            // accepted depends only on ret being positive.
            card_type = my_card_type;


            if (ret > 0 && my_card_type == card_type) {
                start_seat = cur_seat;
                packet.put("action", cur_action);
                player.getHole_cards().remove(cur_cards);
                vector_to_json_array(cur_cards, packet, "cards");
                packet.put("card_nums", player.getHole_cards().size());
                packet.put("card_type", card_type);

                last_cards.clear();
                // last_cards now refers to the parsed list itself, which is the combination the
                // next seats have to beat.
                last_cards = cur_cards;
                out_cards.addAll(last_cards);

                card_nums -= cur_cards.size();
            } else {
                CCLOG("xxxxx");
                // No play, or one that does not beat the last: handled as type 0, a pass or
                // the lowest card.
                handler_play_card_exec(player, 0, auto, ipacket);
                return;
            }
        }

        // Bombs and rockets double ratio each time they are played; for example, a ratio of 3
        // becomes 12 after one bomb and one rocket. Planes with wings are only counted.
        if (card_type == CardType.CARD_TYPE_PLANEWITHWING) {
            plane++;
            player.setPlane(player.getPlane() + 1);
        } else if (card_type == CardType.CARD_TYPE_BOMB) {
            bomb++;
            player.setBomb(player.getBomb() + 1);
            ratio *= 2;
        } else if (card_type == CardType.CARD_TYPE_ROCKET) {
            rocket++;
            player.setRocket(player.getRocket() + 1);
            ratio *= 2;
        }

        packet.put("ratio", ratio);
        CCTcpClient client = CCTcpClient.getInstance();
        client.putIntoResponse(packet.toString());

        // Passes have card_type 0 and are not counted. If the farmers win while landlord_cnt is
        // still 1, the landlord played only once, and game_end scores that as a spring.
        if (cur_seat == landlord_seat && card_type > 0) {
            landlord_cnt++;
        }

        if (player.getHole_cards().size() == 0) {
            game_end();
            return;
        }

        // When the turn reaches start_seat again, both other seats have passed since its last
        // play, so it leads with NEW_CARD. For example, seat 0 plays, seats 1 and 2 pass, and seat
        // 0 leads freely.
        cur_seat = next_seat(cur_seat);
        if (cur_seat == start_seat) {
            cur_action = Playing_Action.NEW_CARD;
        } else {
            cur_action = Playing_Action.FOLLOW_CARD;
        }

        start_next_player();
    }

    /**
     * A human seat is prompted with SERVER_PLAY_CARD_BC. A computer seat waits one second and then
     * queues its move as CLIENT_PLAY_CARD_REQ: when leading it plays robot_card's choice; when
     * following it plays the first result of tip_card, or passes with cards [0] and card_type 0
     * when tip_card returns nonzero or finds no result.
     */
    public void start_next_player() throws JSONException {

        Player player = seats[cur_seat].getPlayer();
        if (player.getUid() > 100) {
            JSONObject packet = new JSONObject();
            packet.put("cmd", Proto.SERVER_PLAY_CARD_BC);
            packet.put("uid", player.getUid());
            packet.put("seatid", cur_seat);
            packet.put("action", cur_action);

            CCTcpClient client = CCTcpClient.getInstance();
            client.putIntoResponse(packet.toString());
        } else {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            if (cur_action == Playing_Action.NEW_CARD) {
                List<Card> output = new ArrayList<Card>();
                player.getHole_cards().robot_card(output);

                JSONObject packet = new JSONObject();
                packet.put("cmd", Proto.CLIENT_PLAY_CARD_REQ);
                packet.put("uid", player.getUid());
                packet.put("action", cur_action);

                JSONArray packet_cards = new JSONArray();
                for (int i = 0; i < output.size(); i++) {
                    int value = output.get(i).getValue();
                    packet_cards.put(value);
                }
                packet.put("cards", packet_cards);
                CardAnalysis card_analysis = new CardAnalysis();
                int card_type = card_analysis.get_card_type_card(output);
                packet.put("card_type", card_type);
                CCTcpClient client = CCTcpClient.getInstance();
                client.putIntoRequest(packet.toString());
            } else {
                List<Card> cur_cards = new ArrayList<Card>();
                // tip_card works on a copy of the hand, so finding a suggestion does not change
                // the hand itself.
                player.getHole_cards().copy_cards(cur_cards);
                int ret = card_find.tip_card(last_cards, cur_cards);

                Log.d(Tag, "ret: " + ret + " last_cars: " + last_cards.size()
                        + " cur_cards: " + cur_cards.size());
                if (ret == 0) {
                    if (card_find.getResults().size() > 0) {
                        JSONObject packet = new JSONObject();
                        packet.put("cmd", Proto.CLIENT_PLAY_CARD_REQ);
                        packet.put("uid", player.getUid());
                        packet.put("action", cur_action);
                        List<Card> output = card_find.getResults().get(0);
                        Log.d(Tag, "ret: " + ret + " last_cars: " + last_cards.size()
                                + " cur_cards: " + cur_cards.size());

                        JSONArray packet_cards = new JSONArray();
                        for (int i = 0; i < output.size(); i++) {
                            int value = output.get(i).getValue();
                            packet_cards.put(value);
                        }
                        packet.put("cards", packet_cards);
                        CardAnalysis card_analysis = new CardAnalysis();
                        int card_type = card_analysis.get_card_type_card(output);
                        packet.put("card_type", card_type);
                        CCTcpClient client = CCTcpClient.getInstance();
                        client.putIntoRequest(packet.toString());
                    } else {
                        JSONObject packet = new JSONObject();
                        packet.put("cmd", Proto.CLIENT_PLAY_CARD_REQ);
                        packet.put("uid", player.getUid());
                        packet.put("action", cur_action);
                        JSONArray packet_cards = new JSONArray();
                        packet_cards.put(0);
                        packet.put("cards", packet_cards);
                        packet.put("card_type", 0);
                        CCTcpClient client = CCTcpClient.getInstance();
                        client.putIntoRequest(packet.toString());
                    }
                } else {
                    JSONObject packet = new JSONObject();
                    packet.put("cmd", Proto.CLIENT_PLAY_CARD_REQ);
                    packet.put("uid", player.getUid());
                    packet.put("action", cur_action);
                    JSONArray packet_cards = new JSONArray();
                    packet_cards.put(0);
                    packet.put("cards", packet_cards);
                    packet.put("card_type", 0);
                    CCTcpClient client = CCTcpClient.getInstance();
                    client.putIntoRequest(packet.toString());
                }
            }
        }
    }

    /**
     * cur_seat is the seat that has just emptied its hand, so its role decides the winner. A
     * spring triples ratio. The landlord's stake per farmer is ratio times base_money, or half the
     * landlord's money if the landlord has less than twice that. Each farmer's amount is capped at
     * the farmer's own money, and the winning side receives 90% of it, truncated to int.
     */
    public void game_end() throws JSONException {
        CCLOG("game end.");

        Player player = seats[cur_seat].getPlayer();

        // role 0 is a farmer, role 1 the landlord
        if (player.getRole() == 0) {
            if (landlord_cnt == 1) {
                spring++;
                ratio *= 3;
            }
        } else {
            if (card_nums == 34) {
                spring++;
                ratio *= 3;
            }
        }


        Player landlord_player = null;
        Player[] farmer_player = new Player[2];
        int i = 0;
        // This split assumes the players map holds exactly one role-1 player and two other
        // players.
        Iterator it = players.keySet().iterator();
        while (it.hasNext()) {
            Player p = players.get(it.next());
            if (p.getRole() == 1) {
                landlord_player = p;
            } else {
                farmer_player[i] = p;
                i++;
            }
        }

        // Farmers win. Example with ratio 6 and base 100: the stake is 600 per farmer, but a
        // landlord holding 1000 (less than 1200) lowers it to 500. A farmer holding 300 gains 270
        // and a farmer holding 800 gains 450. The landlord loses the untaxed total, 300 + 500 =
        // 800.
        if (player.getRole() == 0) {
            int totalWin = ratio * base_money * 2;
            int landlord_money = totalWin / 2;

            if (landlord_player.getMoney() < totalWin) {
                landlord_money = landlord_player.getMoney() / 2;
            }

            totalWin = 0;


            if (farmer_player[0].getMoney() < landlord_money) {
                farmer_player[0].setCur_money((int) (farmer_player[0].getMoney() * 0.9));
                totalWin += farmer_player[0].getMoney();
            } else {
                farmer_player[0].setCur_money((int) (landlord_money * 0.9));
                totalWin += landlord_money;
            }

            if (farmer_player[1].getMoney() < landlord_money) {
                farmer_player[1].setCur_money((int) (farmer_player[1].getMoney() * 0.9));
                totalWin += farmer_player[1].getMoney();
            } else {
                farmer_player[1].setCur_money((int) (landlord_money * 0.9));
                totalWin += landlord_money;
            }

            landlord_player.setCur_money(totalWin);

            landlord_player.setMoney(landlord_player.getMoney() - landlord_player.getCur_money());
            farmer_player[0].setMoney(farmer_player[0].getMoney() + farmer_player[0].getCur_money());
            farmer_player[1].setMoney(farmer_player[1].getMoney() + farmer_player[1].getCur_money());
            landlord_player.setCur_coin(0);
            farmer_player[0].setCur_coin(0);
            farmer_player[1].setCur_coin(0);


        } else {
            // Landlord wins. Example with ratio 3, base 100, and a landlord holding at least 600:
            // each farmer with 1000 pays 300 in full, and the landlord gains (int)(600 * 0.9) =
            // 540.
            int totalWin = ratio * base_money * 2;
            int landlord_money = totalWin / 2;

            if (landlord_player.getMoney() < totalWin) {
                landlord_money = landlord_player.getMoney() / 2;
            }

            totalWin = 0;

            if (farmer_player[0].getMoney() < landlord_money) {
                farmer_player[0].setCur_money(farmer_player[0].getMoney());
                totalWin += farmer_player[0].getMoney();
            } else {
                farmer_player[0].setCur_money(landlord_money);
                totalWin += landlord_money;
            }

            if (farmer_player[1].getMoney() < landlord_money) {
                farmer_player[1].setCur_money(farmer_player[1].getMoney());
                totalWin += farmer_player[1].getMoney();
            } else {
                farmer_player[1].setCur_money(landlord_money);
                totalWin += landlord_money;
            }


            landlord_player.setCur_money((int) (totalWin * 0.9));

            landlord_player.setMoney(landlord_player.getMoney() + landlord_player.getCur_money());
            farmer_player[0].setMoney(farmer_player[0].getMoney() - farmer_player[0].getCur_money());
            farmer_player[1].setMoney(farmer_player[1].getMoney() - farmer_player[1].getCur_money());
            landlord_player.setCur_coin(0);
            farmer_player[0].setCur_coin(0);
            farmer_player[1].setCur_coin(0);
        }


        JSONObject packet = new JSONObject();
        packet.put("cmd", Proto.SERVER_GAME_END_BC);
        packet.put("uid", player.getUid());
        packet.put("seatid", player.getSeatid());
        // win_type is the winner's role: 1 means the landlord won and 0 means the farmers won.
        packet.put("win_type", player.getRole());
        packet.put("ratio", ratio);
        packet.put("plane", plane);
        packet.put("bomb", bomb);
        packet.put("rocket", rocket);
        packet.put("spring", spring);
        packet.put("taskid", task_id);
        packet.put("task_finish", task_finish);


        JSONArray players_json = new JSONArray();

        it = players.keySet().iterator();
        while (it.hasNext()) {
            Player p = players.get(it.next());

            JSONObject player_json = new JSONObject();
            player_json.put("seatid", p.getSeatid());
            player_json.put("uid", p.getUid());
            player_json.put("level", p.getLevel());
            player_json.put("exp", p.getExp());
            player_json.put("cooldou", p.getCooldou());
            player_json.put("money", p.getMoney());
            player_json.put("coin", p.getCoin());
            player_json.put("cur_money", p.getCur_money());
            player_json.put("cur_coin", p.getCur_coin());
            player_json.put("total_board", p.getTotal_board());
            player_json.put("total_win", p.getTotal_win());
            player_json.put("pcount", p.getPcount());
            player_json.put("role", p.getRole());
            player_json.put("card_nums", p.getHole_cards().size());
            map_to_json_array(p.getHole_cards().getCards(), player_json, "holes");
            players_json.put(player_json);
        }




        packet.put("players", players_json);

        CCTcpClient client = CCTcpClient.getInstance();
        client.putIntoResponse(packet.toString());
        state = State.END_GAME;

        // The nine-second pause blocks this thread, leaving the end-of-game result on screen
        // before the table is cleared.
        try {
            Thread.sleep(9000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        reset();
        state = State.READY;

        ready_players = 0;


        packet = new JSONObject();
        packet.put("cmd", Proto.SERVER_GAME_PREREADY_BC);

        client = CCTcpClient.getInstance();
        client.putIntoResponse(packet.toString());

        // The two computer players are marked ready again and announced, while the human is left
        // not ready, so the next hand starts only when the human sends a ready request.
        player1.setReady(1);
        ready_players++;

        JSONObject output = new JSONObject();
        output.put("cmd", Proto.SERVER_GAME_READY_BC);
        output.put("uid", player1.getUid());
        output.put("seatid", player1.getSeatid());

        CCTcpClient client2 = CCTcpClient.getInstance();
        client2.putIntoResponse(output.toString());


        player2.setReady(1);
        ready_players++;

        JSONObject output2 = new JSONObject();
        output2.put("cmd", Proto.SERVER_GAME_READY_BC);
        output2.put("uid", player2.getUid());
        output2.put("seatid", player2.getSeatid());

        CCTcpClient client3 = CCTcpClient.getInstance();
        client3.putIntoResponse(output2.toString());

        myplayer.setReady(0);
        table_info_broadcast();

    }

    public void handler_robot(JSONObject ipacket) {

    }

    /**
     * Goes through a copy of the uid set, so entries can be removed from players during the loop
     * without breaking the iteration. Every seat is freed and every player removed.
     */
    public void handler_logout(JSONObject ipacket) {
        state = State.END_GAME;
        Set<Integer> players_set = new HashSet<Integer>();
        players_set.addAll(players.keySet());

        Iterator it = players_set.iterator();
        while (it.hasNext()) {
            Integer uid = (Integer) it.next();
            Player player = players.get(uid);
            stand_up(player);
            players.remove(uid);


        }


    }

    /**
     * Both CCLOG overloads discard their arguments, so CCLOG calls produce no output; Log.d calls
     * do write to the Android log.
     */
    public static void CCLOG(String ss) {
    }

    public static void CCLOG(String format, int arg0, int arg1, int arg2) {
    }


    /**
     * The two computer players created in handler_join_table; game_end marks them ready again for
     * the next hand.
     */
    public Player player1;
    public Player player2;

    /**
     * Every joined player keyed by uid, including any that could not get a seat.
     */
    public HashMap<Integer, Player> players = new HashMap<Integer, Player>();


    /**
     * Indexed by seat number 0..2; each Seat holds the player sitting there.
     */
    public Seat[] seats;

    public Deck deck;


    public int tid;

    public int ready_time;

    public int cur_players;

    /**
     * Seat of the current landlord, 0..2, or 3 before any bid since init.
     */
    public int landlord_seat;

    /**
     * The seat that won the first bidding round, kept for the stop rule in handler_preplay_two.
     */
    public int landlord_seat_ori;

    public int state;
    /**
     * Holds a Preplay_Action minimum during bidding and a Playing_Action during play; the meaning
     * depends on state.
     */
    public int cur_action;
    /**
     * Seat numbers that declined in the first bidding round (filled only for table_type 1);
     * next_seat_spec skips them.
     */
    public Set<Integer> nocall;




    /**
     * During bidding, the seat where the current circle began; during play, the seat whose play
     * was last accepted.
     */
    public int start_seat;
    public int cur_seat;
    /**
     * Stake multiplier: set by the bid, doubled by each rob, bomb or rocket, and tripled by a
     * spring.
     */
    public int ratio;

    public int one_line;
    public int two_line;
    public int three_line;
    public int plane;
    public int bomb;
    public int rocket;
    public int spring;

    /**
     * Cards not yet played out of 54; each accepted play or auto-played lowest card lowers it.
     */
    public int card_nums;
    /**
     * The combination the next seat must beat; it is replaced whenever a play is accepted.
     */
    public List<Card> last_cards;
    /**
     * Every card played since start_game, which clears it.
     */
    public List<Card> out_cards;
    /**
     * Number of non-pass plays made from the landlord seat this hand.
     */
    public int landlord_cnt;

    /**
     * Redeals in a row after all seats declined; any successful bid sets it back to 0.
     */
    public int nocall_cnt;


    public int ready_players;


    public int task_id;
    public int task_finish;
    public int task_card_type;
    public int task_type;
    public int cur_card_type;


    public int vid;

    public int zid;

    /**
     * 0 skips the robbing round and does not record declines; 1 records declines in nocall.
     */
    public int table_type;
    public int min_money;
    /**
     * Scales every settlement in game_end, together with ratio.
     */
    public int base_money;

    public int wait_time;


    public CommunityCards community_cards;
    public CardFind card_find;
    /**
     * The human player created from the join request's uid.
     */
    public Player myplayer;
    public int level;
    /**
     * Log tag used by the Log.d calls in this class.
     */
    public static String Tag = "Table";
}

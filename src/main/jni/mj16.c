/*
 * libmj16: Taiwanese 16-tile mahjong behind GameEngine's natives (see NATIVES.md); GameView's
 * readers are the specification of every buffer.
 *
 * Tiles are kinds 0..41: 0-8 wan, 9-17 tiao, 18-26 bing, 27-33 east south west north red green
 * white, 34-41 the eight flowers. To Java a tile is (first = rank, second = suit), suit 0..4.
 * Seat 0 is the player, 1 the next seat (right), 2 opposite, 3 the previous seat; play goes
 * 0, 1, 2, 3. The game state is one struct of ints, saved as "name values..." lines.
 */
#include <stdlib.h>
#include <time.h>

#include "common.h"

#define KINDS 34
#define WALL 144
#define RESERVE 16              /* tiles left in the wall when a hand is drawn out */

enum { PH_NONE = 0, PH_PLAY = 1, PH_OVER = 2, PH_DICE = 3 };
enum { ST_TURN = 0, ST_CLAIM = 1 };
/* action codes as GameView.DrawFlatAction draws them */
enum { A_PENG = 1, A_GANG = 2, A_HU = 3, A_PAO = 4, A_CHI = 5, A_TING = 6, A_FLOWER = 7 };
/* sound codes as GameView.PlaySoundList plays them */
enum { S_PENG = 0, S_GANG = 1, S_ZIMO = 3, S_HU = 4, S_CHI = 5, S_TING = 6, S_VOICE = 0x12 };
/* buttons as GameView.onTouchEvent reads them */
enum { B_PENG = 0, B_GANG = 1, B_HU = 2, B_PASS = 3, B_CHI = 6, B_TING = 7 };

typedef struct {
    int hand[20], n;            /* sorted, without the drawn tile */
    int drawn;                  /* the 17th tile, -1 when none */
    int meld[6][4], meldn[6], meldtype[6], meldming[6], nm; /* type 1 peng, 2 chi, 3 kong, 4 concealed kong */
    int disc[60], nd;
    int flower[8], nf;
    int wind, score, curr, fan, fans[41];
    int action, acttime, ting, hu, winning, auto_play, choose_chi, speed, jianke;
    int played, drawplay;
} Seat;

static struct {
    int phase, state, cur, wait, frame, dice[3];
    int deal_step, dealing;
    int wall[WALL], front, back;
    int dealer, lian, quan, hand_no, mode, caishen_rule, caishen, min_fan;
    int last, from, offer, ranking, over_wait;
    int hide_next, daoju, item, hidden, errcode, speed, kong_draw;
    int players[4];             /* the portraits saved with the game */
    Seat p[4];
} G;

static int sounds[64][4], snd_n;

/* ---------- tiles ---------- */
static int suit_of(int k) { return k < 27 ? k / 9 : k < 34 ? 3 : 4; }
static int rank_of(int k) { return k < 27 ? k % 9 + 1 : k < 34 ? k - 26 : k - 33; }
static int kind_of(int suit, int rank)
{
    if (suit < 3) return suit * 9 + rank - 1;
    return suit == 3 ? 26 + rank : 33 + rank;
}
static int is_honor(int k) { return k >= 27 && k < 34; }
static int is_flower(int k) { return k >= 34; }

static void sound(int code, int seat, int kind)
{
    if (snd_n < 64) {
        sounds[snd_n][0] = code;
        sounds[snd_n][1] = seat;
        sounds[snd_n][2] = kind < 0 ? 0 : suit_of(kind);
        sounds[snd_n][3] = kind < 0 ? 0 : rank_of(kind);
        snd_n++;
    }
}

static void act(int seat, int code)
{
    G.p[seat].action = code;
    G.p[seat].acttime = code == A_HU ? 60 : 30;
}

static int cmp_int(const void *a, const void *b) { return *(const int *)a - *(const int *)b; }
static void sort_hand(Seat *s) { qsort(s->hand, s->n, sizeof(int), cmp_int); }

static void add_hand(Seat *s, int k) { s->hand[s->n++] = k; sort_hand(s); }
static int take_hand(Seat *s, int k)
{
    for (int i = 0; i < s->n; i++)
        if (s->hand[i] == k) {
            memmove(s->hand + i, s->hand + i + 1, (s->n - i - 1) * sizeof(int));
            s->n--;
            return 1;
        }
    return 0;
}
/* the drawn tile goes into the hand, so the hand can be searched as one */
static void merge_drawn(Seat *s) { if (s->drawn >= 0) { add_hand(s, s->drawn); s->drawn = -1; } }
/* after a claim the seat must discard: its last tile stands as the drawn one */
static void split_last(Seat *s) { if (s->n > 0) { s->drawn = s->hand[--s->n]; } }

static void counts_of(Seat *s, int extra, int c[KINDS])
{
    memset(c, 0, KINDS * sizeof(int));
    for (int i = 0; i < s->n; i++) if (!is_flower(s->hand[i])) c[s->hand[i]]++;
    if (s->drawn >= 0) c[s->drawn]++;
    if (extra >= 0) c[extra]++;
}

/* ---------- winning hands: sets of three and one pair, wilds standing in for any tile ---------- */
static int form(int c[KINDS], int sets, int pair, int wild)
{
    int k = 0;
    while (k < KINDS && c[k] == 0) k++;
    if (k == KINDS) {
        /* what is left are wild tiles, which make the missing sets and pair */
        int need = sets * 3 + (pair ? 2 : 0);
        return wild == need;
    }
    if (c[k] >= 3 && sets > 0) {
        c[k] -= 3;
        int ok = form(c, sets - 1, pair, wild);
        c[k] += 3;
        if (ok) return 1;
    }
    if (pair && c[k] >= 2) {
        c[k] -= 2;
        int ok = form(c, sets, 0, wild);
        c[k] += 2;
        if (ok) return 1;
    }
    if (sets > 0 && k < 27 && k % 9 <= 6) {
        int a = c[k + 1] > 0, b = c[k + 2] > 0;
        if (a + b + wild >= 2) {
            int used = 2 - a - b;
            c[k]--; if (a) c[k + 1]--; if (b) c[k + 2]--;
            int ok = form(c, sets - 1, pair, wild - used);
            c[k]++; if (a) c[k + 1]++; if (b) c[k + 2]++;
            if (ok) return 1;
        }
    }
    if (sets > 0 && wild > 0 && k < 27 && k % 9 >= 1 && k % 9 <= 7 && c[k + 1] > 0) {
        c[k]--; c[k + 1]--;
        int ok = form(c, sets - 1, pair, wild - 1);
        c[k]++; c[k + 1]++;
        if (ok) return 1;
    }
    /* a wild completes what the tile starts */
    if (wild > 0) {
        if (c[k] >= 2 && sets > 0 && wild >= 1) {
            c[k] -= 2;
            int ok = form(c, sets - 1, pair, wild - 1);
            c[k] += 2;
            if (ok) return 1;
        }
        if (pair) {
            c[k]--;
            int ok = form(c, sets, 0, wild - 1);
            c[k]++;
            if (ok) return 1;
        }
        if (sets > 0 && wild >= 2) {
            c[k]--;
            int ok = form(c, sets - 1, pair, wild - 2);
            c[k]++;
            if (ok) return 1;
        }
    }
    return 0;
}

static int is_win(Seat *s, int extra)
{
    int c[KINDS];
    counts_of(s, extra, c);
    int wild = 0;
    if (G.caishen >= 0) { wild = c[G.caishen]; c[G.caishen] = 0; }
    return form(c, 5 - s->nm, 1, wild);
}

/* ---------- fan (台) of a winning hand ---------- */
static int all_pungs(int c[KINDS], int sets, int pair, int wild)
{
    int k = 0;
    while (k < KINDS && c[k] == 0) k++;
    if (k == KINDS) return wild == sets * 3 + (pair ? 2 : 0);
    int ok = 0;
    if (c[k] + wild >= 3 && sets > 0) {
        int w = c[k] >= 3 ? 0 : 3 - c[k], t = c[k] >= 3 ? 3 : c[k];
        c[k] -= t; ok = all_pungs(c, sets - 1, pair, wild - w); c[k] += t;
    }
    if (!ok && pair && c[k] + wild >= 2) {
        int w = c[k] >= 2 ? 0 : 2 - c[k], t = c[k] >= 2 ? 2 : c[k];
        c[k] -= t; ok = all_pungs(c, sets, 0, wild - w); c[k] += t;
    }
    return ok;
}

static int score_fans(int seat, int tile, int zimo, int from)
{
    Seat *s = &G.p[seat];
    int c[KINDS], all[KINDS];
    memset(s->fans, 0, sizeof s->fans);
    counts_of(s, zimo ? -1 : tile, c);
    memcpy(all, c, sizeof all);
    for (int m = 0; m < s->nm; m++)
        for (int i = 0; i < 3; i++) all[s->meld[m][i]]++;
    int wild = 0;
    if (G.caishen >= 0) { wild = c[G.caishen]; c[G.caishen] = 0; all[G.caishen] -= wild; }
    int concealed = 1, pungs_melded = 1, chis = 0;
    for (int m = 0; m < s->nm; m++) {
        if (s->meldtype[m] != 4) concealed = 0;
        if (s->meldtype[m] == 2) { chis++; pungs_melded = 0; }
    }
    int suits[4] = {0};
    for (int k = 0; k < KINDS; k++) if (all[k]) suits[suit_of(k)] = 1;
    int dragon = 0, windp = 0, windpair = 0, dragonpair = 0;
    for (int k = 27; k < 34; k++) {
        int n = all[k];
        for (int m = 0; m < s->nm; m++) if (s->meld[m][0] == k && s->meldtype[m] != 2) n = 3;
        if (k >= 31) { if (n >= 3) dragon++; else if (n == 2) dragonpair++; }
        else { if (n >= 3) windp++; else if (n == 2) windpair++; }
    }
    if (all[26 + G.quan] >= 3) s->fans[1] = 1;
    if (all[26 + s->wind] >= 3) s->fans[2] = 1;
    if (concealed && zimo) s->fans[37] = 1;
    else if (concealed) s->fans[3] = 1;
    if (s->nm == 5 && !zimo && s->n == 1) s->fans[5] = 1;
    if (pungs_melded && all_pungs(c, 5 - s->nm, 1, wild)) s->fans[8] = 1;
    else {
        int runs_only = chis == s->nm && !zimo && s->nf == 0 && !suits[3];
        for (int k = 0; k < KINDS; k++) if (c[k] >= 3) runs_only = 0;
        if (runs_only) s->fans[7] = 1;
    }
    if (seat == G.dealer || from == G.dealer) s->fans[9] = 1;
    if (G.lian > 0 && seat == G.dealer) s->fans[10] = 1;
    if (!suits[0] && !suits[1] && !suits[2]) s->fans[13] = 1;
    else if (suits[0] + suits[1] + suits[2] == 1) s->fans[suits[3] ? 15 : 14] = 1;
    int hidden = 0;
    for (int k = 0; k < KINDS; k++) if (c[k] >= 3) hidden++;
    for (int m = 0; m < s->nm; m++) if (s->meldtype[m] == 4) hidden++;
    if (hidden >= 5) s->fans[18] = 1; else if (hidden == 4) s->fans[17] = 1; else if (hidden == 3) s->fans[16] = 1;
    if (windp == 4) s->fans[19] = 1; else if (windp == 3 && windpair) s->fans[20] = 1;
    if (dragon == 3) s->fans[21] = 1; else if (dragon == 2 && dragonpair) s->fans[22] = 1;
    else if (dragon) s->fans[38] = 1;
    s->jianke = dragon;
    if (zimo) s->fans[23] = 1;
    if (zimo && G.kong_draw) s->fans[24] = 1;
    if (G.back - G.front <= RESERVE) s->fans[zimo ? 25 : 26] = 1;
    int match = 0;
    for (int i = 0; i < s->nf; i++) if ((rank_of(s->flower[i]) - 1) % 4 + 1 == s->wind) match++;
    if (match) s->fans[27] = 1;
    if (s->nf == 8) s->fans[29] = 1;
    if (seat == G.dealer && zimo && s->nd == 0 && s->nm == 0) s->fans[33] = 1;
    if (s->ting) s->fans[39] = 1;
    /* the points of each item, as GameView lists them */
    static const int points[41] = {0, 1, 1, 1, 0, 2, 1, 2, 4, 1, 0, 1, 1, 8, 8, 4, 2, 5, 8, 16, 8, 8, 4, 1,
                                   1, 1, 1, 0, 0, 8, 8, 0, 0, 16, 16, 8, 8, 3, 0, 1, 6};
    int tai = 0;
    for (int j = 1; j <= 40; j++) if (s->fans[j]) tai += points[j];
    if (s->fans[10]) tai += G.lian * 2;
    if (s->fans[27]) tai += match;
    if (s->fans[38]) tai += dragon;
    return tai;
}

/* ---------- the wall ---------- */
static int wall_left(void) { return G.back - G.front; }
static int draw_tile(int from_back) { return from_back ? G.wall[--G.back] : G.wall[G.front++]; }

static void shuffle(void)
{
    int n = 0;
    for (int k = 0; k < KINDS; k++) for (int i = 0; i < 4; i++) G.wall[n++] = k;
    for (int k = 34; k < 42; k++) G.wall[n++] = k;
    for (int i = WALL - 1; i > 0; i--) { int j = rand() % (i + 1), t = G.wall[i]; G.wall[i] = G.wall[j]; G.wall[j] = t; }
    G.front = 0;
    G.back = WALL;
}

/* a flower goes aside and its place is filled from the back of the wall */
static int replace_flowers(int seat)
{
    Seat *s = &G.p[seat];
    int any = 0;
    while (s->drawn >= 0 && is_flower(s->drawn) && wall_left() > 0) {
        s->flower[s->nf++] = s->drawn;
        sound(S_VOICE, seat, s->drawn);
        s->drawn = draw_tile(1);
        any = 1;
    }
    for (int i = 0; i < s->n; i++)
        if (is_flower(s->hand[i]) && wall_left() > 0) {
            int f = s->hand[i];
            s->flower[s->nf++] = f;
            sound(S_VOICE, seat, f);
            s->hand[i] = draw_tile(1);
            sort_hand(s);
            i = -1;
            any = 1;
        }
    if (any) act(seat, A_FLOWER);
    return any;
}

/* ---------- choices ---------- */
static int keep_value(Seat *s, int k)
{
    int c[KINDS];
    counts_of(s, -1, c);
    if (k == G.caishen) return 1000;
    int v = (c[k] - 1) * 6;
    if (!is_honor(k)) {
        int r = k % 9;
        if (r > 0) v += c[k - 1] * 3;
        if (r < 8) v += c[k + 1] * 3;
        if (r > 1) v += c[k - 2];
        if (r < 7) v += c[k + 2];
        if (r > 0 && r < 8) v += 1;
    } else if (k - 26 == s->wind || k - 26 == G.quan || k >= 31) {
        v += c[k] > 1 ? 4 : 0;
    }
    return v;
}

static int best_discard(Seat *s)
{
    int best = -1, bv = 1 << 30;
    for (int i = -1; i < s->n; i++) {
        int k = i < 0 ? s->drawn : s->hand[i];
        if (k < 0 || k == G.caishen) continue;
        int v = keep_value(s, k);
        if (v < bv) { bv = v; best = k; }
    }
    return best < 0 ? (s->drawn >= 0 ? s->drawn : s->hand[0]) : best;
}

static int ready_waits(Seat *s, int out[KINDS])
{
    int n = 0;
    for (int k = 0; k < KINDS; k++)
        if (is_win(s, k)) { if (out) out[n] = k; n++; }
    return n;
}

/* would the hand be ready after discarding kind k (taken from hand or drawn) */
static int ready_after(Seat *s, int k, int out[KINDS])
{
    Seat t = *s;
    merge_drawn(&t);
    if (!take_hand(&t, k)) return 0;
    return ready_waits(&t, out);
}

static int kong_option(Seat *s)
{
    int c[KINDS];
    counts_of(s, -1, c);
    for (int k = 0; k < KINDS; k++) if (c[k] == 4 && k != G.caishen) return k;
    for (int m = 0; m < s->nm; m++)
        if (s->meldtype[m] == 1 && c[s->meld[m][0]] >= 1) return s->meld[m][0];
    return -1;
}

static int chi_options(Seat *s, int k, int lows[3])
{
    int n = 0, c[KINDS];
    if (is_honor(k) || is_flower(k)) return 0;
    counts_of(s, -1, c);
    int r = k % 9;
    for (int lo = r - 2; lo <= r; lo++) {
        if (lo < 0 || lo > 6) continue;
        int ok = 1;
        for (int j = lo; j < lo + 3; j++) {
            int kk = k - r + j;
            if (kk != k && (c[kk] == 0 || kk == G.caishen)) ok = 0;
        }
        if (ok) lows[n++] = k - r + lo;
    }
    return n;
}

static void refresh_offers_turn(void)
{
    Seat *s = &G.p[0];
    G.offer = 0;
    if (G.phase != PH_PLAY || G.cur != 0 || G.state != ST_TURN || s->drawn < 0 || G.deal_step < 99) return;
    if (is_win(s, -1) && score_fans(0, s->drawn, 1, -1) >= G.min_fan) G.offer |= 1 << B_HU;
    if (kong_option(s) >= 0 && !s->ting) G.offer |= 1 << B_GANG;
    if (!s->ting) {
        for (int i = -1; i < s->n; i++) {
            int k = i < 0 ? s->drawn : s->hand[i];
            if (k != G.caishen && ready_after(s, k, NULL)) { G.offer |= 1 << B_TING; break; }
        }
    }
    if (G.offer) G.offer |= 1 << B_PASS;
}

/* ---------- the flow of a hand ---------- */
static void next_hand_setup(void);

static void end_hand(int winner, int tile, int zimo, int from)
{
    G.phase = PH_OVER;
    G.offer = 0;
    G.over_wait = 0;
    for (int i = 0; i < 4; i++) G.p[i].curr = 0;
    if (winner >= 0) {
        Seat *w = &G.p[winner];
        int tai = score_fans(winner, tile, zimo, from);
        w->hu = 1;
        w->winning = tile;
        w->fan = tai + 1;
        if (!zimo) add_hand(w, tile); else merge_drawn(w);
        int pay = 100 + 50 * tai;
        for (int i = 0; i < 4; i++) {
            if (i == winner || (!zimo && i != from)) continue;
            G.p[i].curr -= pay;
            w->curr += pay;
        }
        for (int i = 0; i < 4; i++) G.p[i].score += G.p[i].curr;
        act(winner, A_HU);
        if (!zimo) act(from, A_PAO);
        sound(zimo ? S_ZIMO : S_HU, winner, -1);
    }
    /* the dealer stays on a win or a drawn wall, and passes on otherwise */
    if (winner == G.dealer || winner < 0) {
        G.lian++;
    } else {
        G.lian = 0;
        G.dealer = (G.dealer + 1) % 4;
        if (G.dealer == 0) G.quan++;
        if (G.mode == 0 && G.quan > 4) G.quan = 1; /* 循環: after the north round, east again */
    }
    if (G.mode == 1 && G.quan > 4) G.ranking = 1;
    for (int i = 0; i < 4; i++) if (G.p[i].score <= 0) G.ranking = 1;
}

static int delay(int seat) { return G.speed * (G.p[seat].speed > 0 ? G.p[seat].speed : 3) / 3; }

/* what the computer seats do with the last discard: type 4 win, 3 kong, 1 peng, 2 chi, 0 none */
static void computer_claim(int *type, int *who, int low[3])
{
    int k = G.last;
    *type = 0;
    if (G.hidden) return;
    for (int d = 1; d < 4; d++) {
        int seat = (G.from + d) % 4;
        if (seat != 0 && is_win(&G.p[seat], k) && score_fans(seat, k, 0, G.from) >= G.min_fan) { *type = 4; *who = seat; return; }
    }
    if (k == G.caishen) return;
    for (int d = 1; d < 4; d++) {
        int seat = (G.from + d) % 4, c[KINDS];
        if (seat == 0) continue;
        Seat *s = &G.p[seat];
        counts_of(s, -1, c);
        if (c[k] >= 3 && wall_left() > RESERVE + 1) { *type = 3; *who = seat; return; }
        if (c[k] == 2 && (is_honor(k) || s->nm < 2)) { *type = 1; *who = seat; return; }
    }
    int next = (G.from + 1) % 4, lows[3], c[KINDS];
    if (next == 0 || !chi_options(&G.p[next], k, lows)) return;
    counts_of(&G.p[next], -1, c);
    /* a computer seat takes a chi whose two tiles are otherwise single */
    for (int j = lows[0]; j < lows[0] + 3; j++) if (j != k && c[j] > 1) return;
    if (G.p[next].nm < 3) { *type = 2; *who = next; low[0] = lows[0]; }
}

static void start_turn(int seat, int from_back)
{
    Seat *s = &G.p[seat];
    if (wall_left() <= RESERVE) { end_hand(-1, -1, 0, -1); return; }
    G.cur = seat;
    G.state = ST_TURN;
    G.kong_draw = from_back;
    s->drawn = draw_tile(from_back);
    replace_flowers(seat);
    G.wait = delay(seat);
    refresh_offers_turn();
}

static void discard(int seat, int k)
{
    Seat *s = &G.p[seat];
    if (s->drawn == k) s->drawn = -1;
    else { take_hand(s, k); merge_drawn(s); }
    s->disc[s->nd++] = k;
    for (int i = 0; i < 4; i++) G.p[i].drawplay = 0;
    s->played = k;
    s->drawplay = 1;
    G.last = k;
    G.from = seat;
    G.offer = 0;
    sound(S_VOICE, seat, k);
    /* a hidden discard of the player's (the items) is claimed by no one */
    G.hidden = seat == 0 && (G.hide_next || G.item == 1);
    if (seat == 0) G.hide_next = 0;
    G.state = ST_CLAIM;
    G.wait = delay(seat);
    if (seat == 0) return;
    /* what seat 0 may claim: it answers before the computer seats, unless a computer wins on it
       or, against a chi, pengs it */
    Seat *me = &G.p[0];
    int c[KINDS], lows[3], type, who;
    counts_of(me, -1, c);
    computer_claim(&type, &who, lows);
    if (is_win(me, k) && score_fans(0, k, 0, seat) >= G.min_fan) G.offer |= 1 << B_HU;
    if (type != 4 && !me->ting && k != G.caishen) {
        if (c[k] >= 2) G.offer |= 1 << B_PENG;
        if (c[k] >= 3 && wall_left() > RESERVE + 1) G.offer |= 1 << B_GANG;
        if (seat == 3 && type != 1 && type != 3 && chi_options(me, k, lows)) G.offer |= 1 << B_CHI;
    }
    if (G.offer) G.offer |= 1 << B_PASS;
}

static void meld_from_discard(int seat, int type, int low)
{
    Seat *s = &G.p[seat], *d = &G.p[G.from];
    int k = G.last, m = s->nm++;
    d->nd--;
    d->drawplay = 0;
    s->meldtype[m] = type;
    s->meldming[m] = k;
    if (type == 2) {
        for (int j = 0; j < 3; j++) {
            s->meld[m][j] = low + j;
            if (low + j != k) take_hand(s, low + j);
        }
        s->meldn[m] = 3;
    } else {
        int n = type == 3 ? 4 : 3;
        for (int j = 0; j < n; j++) s->meld[m][j] = k;
        for (int j = 1; j < n; j++) take_hand(s, k);
        s->meldn[m] = n;
    }
    G.offer = 0;
    s->choose_chi = 0;
    act(seat, type == 2 ? A_CHI : type == 3 ? A_GANG : A_PENG);
    sound(type == 2 ? S_CHI : type == 3 ? S_GANG : S_PENG, seat, -1);
    if (type == 3) { start_turn(seat, 1); return; }
    G.cur = seat;
    G.state = ST_TURN;
    split_last(s);
    G.wait = delay(seat);
    refresh_offers_turn();
}

static void declare_kong(int seat, int k)
{
    Seat *s = &G.p[seat];
    merge_drawn(s);
    for (int m = 0; m < s->nm; m++)
        if (s->meldtype[m] == 1 && s->meld[m][0] == k) {
            take_hand(s, k);
            s->meld[m][3] = k;
            s->meldn[m] = 4;
            s->meldtype[m] = 3;
            goto done;
        }
    int m = s->nm++;
    for (int j = 0; j < 4; j++) { s->meld[m][j] = k; take_hand(s, k); }
    s->meldn[m] = 4;
    s->meldtype[m] = 4;
    s->meldming[m] = k;
done:
    act(seat, A_GANG);
    sound(S_GANG, seat, -1);
    start_turn(seat, 1);
}

/* the computer seats and the waiting claims, one step a call */
static void step_turn(void)
{
    Seat *s = &G.p[G.cur];
    if (G.cur == 0 && !(s->ting && s->auto_play)) return;
    if (G.cur == 0) {
        if (is_win(s, -1)) { end_hand(0, s->drawn, 1, -1); return; }
        discard(0, s->drawn);
        return;
    }
    if (is_win(s, -1) && score_fans(G.cur, s->drawn, 1, -1) >= G.min_fan) { end_hand(G.cur, s->drawn, 1, -1); return; }
    int kong = kong_option(s);
    if (kong >= 0 && wall_left() > RESERVE + 1) { declare_kong(G.cur, kong); return; }
    discard(G.cur, best_discard(s));
}

static void step_claim(void)
{
    int type, who, low[3];
    computer_claim(&type, &who, low);
    if (type == 4) end_hand(who, G.last, 0, G.from);
    else if (type == 3 || type == 1) meld_from_discard(who, type, 0);
    else if (type == 2) meld_from_discard(who, 2, low[0]);
    else start_turn((G.from + 1) % 4, 0);
}

static void deal(void)
{
    for (int i = 0; i < 4; i++) {
        Seat *s = &G.p[i];
        int score = s->score, speed = s->speed;
        memset(s, 0, sizeof *s);
        s->score = score;
        s->speed = speed;
        s->drawn = -1;
        s->played = -1;
        s->wind = (i - G.dealer + 4) % 4 + 1;
    }
    shuffle();
    for (int round = 0; round < 4; round++)
        for (int d = 0; d < 4; d++) {
            Seat *s = &G.p[(G.dealer + d) % 4];
            for (int j = 0; j < 4; j++) s->hand[s->n++] = draw_tile(0);
        }
    /* the item that improves the player's hand: its loneliest tiles are dealt again */
    if (G.item == 2) {
        Seat *s = &G.p[0];
        for (int t = 0; t < 3; t++) {
            sort_hand(s);
            int worst = 0, wv = 1 << 30;
            for (int i = 0; i < s->n; i++) { if (is_flower(s->hand[i])) continue; int v = keep_value(s, s->hand[i]); if (v < wv) { wv = v; worst = i; } }
            int old = s->hand[worst];
            s->hand[worst] = G.wall[G.front];
            G.wall[G.front] = old;
            for (int j = G.front; j < G.back - 1; j++) { int x = G.wall[j]; G.wall[j] = G.wall[j + 1]; G.wall[j + 1] = x; }
        }
    }
    for (int i = 0; i < 4; i++) sort_hand(&G.p[i]);
    G.caishen = -1;
    if (G.caishen_rule) {
        int k = G.wall[G.back - 1];
        while (is_flower(k)) k = rand() % KINDS;
        G.caishen = k;
    }
    G.min_fan = G.caishen_rule ? 1 : 0;
    G.deal_step = 0;
    G.dealing = 1;
}

static void next_hand_setup(void)
{
    memset(G.dice, 0, sizeof G.dice);
    G.phase = PH_DICE;
    G.frame = 0;
    G.offer = 0;
    G.hand_no++;
    for (int i = 0; i < 3; i++) G.dice[i] = rand() % 6 + 1;
    deal();
}

/* ---------- one tick ---------- */
static int tick(void)
{
    int info = 0, acts = 0;
    for (int i = 0; i < 4; i++)
        if (G.p[i].acttime > 0 && --G.p[i].acttime == 0) { G.p[i].action = 0; acts = 1; }
    if (G.phase == PH_DICE) {
        if (++G.frame >= 20) { G.phase = PH_PLAY; G.frame = 0; }
        return 1;
    }
    if (G.phase != PH_PLAY) return acts ? 2 : 0;
    if (G.dealing) {
        /* the deal shows hand by hand, then the flowers go aside and the dealer draws */
        if (++G.deal_step < 8) return 1;
        for (int d = 0; d < 4; d++) replace_flowers((G.dealer + d) % 4);
        G.dealing = 0;
        G.deal_step = 99;
        start_turn(G.dealer, 0);
        return 1;
    }
    if (G.offer || --G.wait > 0) return acts ? 2 : 0;
    int before = G.phase * 100000 + G.front * 1000 + G.back * 10 + G.state + G.p[G.cur].nd * 7;
    if (G.state == ST_TURN) step_turn();
    else step_claim();
    info = before != G.phase * 100000 + G.front * 1000 + G.back * 10 + G.state + G.p[G.cur].nd * 7;
    if (G.state == ST_TURN && G.wait <= 0) G.wait = 1;
    return info ? (acts ? 3 : 1) : (acts ? 2 : 0);
}

/* ---------- saving: one "name values..." line a field ---------- */
static int nfields(Field *f)
{
    int n = 0;
#define F(nm, ptr, cnt) snprintf(f[n].name, sizeof f[n].name, "%s", nm), f[n].v = (int *)(ptr), f[n].n = cnt, n++
    F("phase", &G.phase, 1); F("state", &G.state, 1); F("cur", &G.cur, 1); F("wait", &G.wait, 1);
    F("frame", &G.frame, 1); F("dice", G.dice, 3); F("deal", &G.deal_step, 2); F("wall", G.wall, WALL);
    F("front", &G.front, 1); F("back", &G.back, 1); F("dealer", &G.dealer, 1); F("lian", &G.lian, 1);
    F("quan", &G.quan, 1); F("hand", &G.hand_no, 1); F("mode", &G.mode, 1); F("rule", &G.caishen_rule, 1);
    F("caishen", &G.caishen, 1); F("minfan", &G.min_fan, 1); F("last", &G.last, 1); F("from", &G.from, 1);
    F("offer", &G.offer, 1); F("ranking", &G.ranking, 1); F("items", &G.hide_next, 4); F("players", G.players, 4);
#define S(field, cnt) snprintf(f[n].name, sizeof f[n].name, "seat%d_%s", i, #field), f[n].v = (int *)&G.p[i].field, f[n].n = cnt, n++
    for (int i = 0; i < 4; i++) {
        S(hand, 20); S(n, 1); S(drawn, 1); S(meld, 24); S(meldn, 6); S(meldtype, 6); S(meldming, 6); S(nm, 1);
        S(disc, 60); S(nd, 1); S(flower, 8); S(nf, 1); S(wind, 1); S(score, 1); S(curr, 1); S(fan, 1);
        S(fans, 41); S(action, 1); S(acttime, 1); S(ting, 1); S(hu, 1); S(winning, 1); S(auto_play, 1);
        S(choose_chi, 1); S(speed, 1); S(jianke, 1); S(played, 1); S(drawplay, 1);
    }
    return n;
#undef S
#undef F
}

/* G as the game server sends it online: every saved field, 4 bytes a value; load reads it back */
static int state_bytes(unsigned char *b, int load)
{
    Field f[160];
    int n = nfields(f), len = 0;
    for (int i = 0; i < n; i++)
        for (int j = 0; j < f[i].n; j++, len += 4) {
            if (load) f[i].v[j] = (int)((unsigned)b[len] << 24 | b[len + 1] << 16 | b[len + 2] << 8 | b[len + 3]);
            else for (int k = 0; k < 4; k++) b[len + k] = (unsigned char)(f[i].v[j] >> (24 - 8 * k));
        }
    return len;
}

/* ---------- JNI ---------- */
#define JNI(ret, name) JNIEXPORT ret JNICALL Java_net_melsalia_mj16_GameEngine_##name

static int seeded;
static void seed(void) { if (!seeded) { srand((unsigned)time(NULL)); seeded = 1; G.speed = 30; G.caishen_rule = 1; } }

JNI(jint, setgamespeed)(JNIEnv *env, jobject self, jint speed)
{
    seed();
    G.speed = speed > 0 ? 300 / speed : 30;
    return 1;
}

JNI(jint, setspeed)(JNIEnv *env, jobject self, jint index, jint speed)
{
    for (int i = 0; i < 4; i++) if (index == 4 || index == i) G.p[i].speed = speed;
    return 1;
}

JNI(jint, setrull)(JNIEnv *env, jobject self, jint rule, jint value)
{
    seed();
    G.caishen_rule = rule == 0;
    return 1;
}

JNI(jint, setgamemode)(JNIEnv *env, jobject self, jint mode)
{
    seed();
    G.mode = mode;
    return 1;
}

JNI(jint, haverec)(JNIEnv *env, jobject self)
{
    return file_exists(env, self, "mj16");
}

JNI(jint, savegame)(JNIEnv *env, jobject self, jcharArray buf)
{
    Field f[160];
    jchar b[10];
    if (G.phase == PH_NONE) return 0;
    (*env)->GetCharArrayRegion(env, buf, 0, 4, b);
    for (int i = 0; i < 4; i++) G.players[i] = b[i];
    return save_fields(env, self, "mj16", f, nfields(f));
}

JNI(jint, loadgame)(JNIEnv *env, jobject self)
{
    Field f[160];
    seed();
    if (!file_exists(env, self, "mj16")) return 0;
    /* what the file leaves out starts as a new game has it */
    int speed = G.speed;
    memset(&G, 0, sizeof G);
    G.speed = speed;
    G.caishen = -1;
    G.back = WALL;
    G.quan = 1;
    G.deal_step = 99;
    for (int i = 0; i < 4; i++) {
        G.p[i].drawn = G.p[i].played = -1;
        G.p[i].wind = i + 1;
        G.p[i].score = 18888;
    }
    if (load_fields(env, self, "mj16", f, nfields(f)) == 1) return 1;
    G.errcode = 30;
    return 0;
}

JNI(jint, getplayerid)(JNIEnv *env, jobject self, jcharArray buf)
{
    put_ints(env, buf, G.players, 4);
    return 1;
}

JNI(jint, newgame)(JNIEnv *env, jobject self, jcharArray pkg)
{
    seed();
    for (int i = 0; i < 4; i++) G.p[i].score = 18888;
    G.dealer = 0;
    G.lian = 0;
    G.quan = 1;
    G.hand_no = 0;
    G.ranking = 0;
    G.item = G.daoju = 0;
    next_hand_setup();
    return 1;
}

JNI(jint, newplay)(JNIEnv *env, jobject self, jcharArray pkg)
{
    seed();
    if (G.ranking) return Java_net_melsalia_mj16_GameEngine_newgame(env, self, pkg);
    G.item = G.daoju;
    G.daoju = 0;
    next_hand_setup();
    return 1;
}

JNI(jint, initgame)(JNIEnv *env, jobject self)
{
    for (int i = 0; i < 4; i++) {
        int score = G.p[i].score;
        memset(&G.p[i], 0, sizeof(Seat));
        G.p[i].score = score;
        G.p[i].drawn = -1;
        G.p[i].wind = (i - G.dealer + 4) % 4 + 1;
    }
    G.phase = PH_NONE;
    G.offer = 0;
    G.front = 0;
    G.back = WALL;
    return 1;
}

JNI(jint, setdaoju)(JNIEnv *env, jobject self, jint item)
{
    G.daoju = item;
    return 1;
}

JNI(jint, sethideitem)(JNIEnv *env, jobject self)
{
    G.hide_next = 1;
    return 1;
}

JNI(jint, huanpaiitem)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[20];
    Seat *s = &G.p[0];
    int swapped = 0, take[20], nt = 0;
    (*env)->GetCharArrayRegion(env, buf, 0, 20, b);
    if (G.phase != PH_PLAY || wall_left() <= RESERVE + 3) return 0;
    for (int i = 0; i <= s->n && i < 20; i++) if (b[i]) take[nt++] = i;
    for (int t = nt - 1; t >= 0 && swapped < 3; t--) {
        int i = take[t];
        int *slot = i == s->n ? &s->drawn : &s->hand[i];
        if (*slot < 0) continue;
        int old = *slot, j = G.front + rand() % (wall_left() - RESERVE);
        *slot = G.wall[j];
        G.wall[j] = old;
        swapped++;
    }
    sort_hand(s);
    replace_flowers(0);
    refresh_offers_turn();
    return swapped;
}

JNI(jint, speedup)(JNIEnv *env, jobject self)
{
    G.p[0].auto_play = 1;
    return 1;
}

static int sock;

/* online, the server's table moves the game */
JNI(jint, ontimer)(JNIEnv *env, jobject self)
{
    return sock >= 0 ? 0 : tick();
}

JNI(jint, geterrcode)(JNIEnv *env, jobject self)
{
    return G.errcode;
}

JNI(jint, getplayeraction)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[4];
    for (int i = 0; i < 4; i++) b[i] = (jchar)G.p[i].action;
    put(env, buf, b, 4);
    return 1;
}

JNI(jint, getsoundlist)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[4];
    if (snd_n == 0) return 0;
    for (int i = 0; i < 4; i++) b[i] = (jchar)sounds[0][i];
    memmove(sounds, sounds + 1, (snd_n - 1) * sizeof sounds[0]);
    snd_n--;
    put(env, buf, b, 4);
    return 1;
}

static void put_tile(jchar *b, int *pos, int k)
{
    b[(*pos)++] = k < 0 ? 0 : (jchar)rank_of(k);
    b[(*pos)++] = k < 0 ? 0 : (jchar)suit_of(k);
}

JNI(jint, getgameinfo)(JNIEnv *env, jobject self, jcharArray buf)
{
    static jchar b[3000];
    memset(b, 0, sizeof b);
    b[0] = (jchar)G.phase;
    for (int i = 0; i < 72; i++) {
        int n = 0;
        for (int j = 2 * i; j < 2 * i + 2; j++) if (j >= G.front && j < G.back) n++;
        b[1 + i] = (jchar)(G.phase == PH_NONE ? 0 : n);
    }
    b[73] = G.phase == PH_PLAY && G.state == ST_TURN && !G.dealing;
    b[74] = (jchar)G.min_fan;
    b[75] = G.caishen >= 0;
    b[76] = G.caishen >= 0 ? (jchar)suit_of(G.caishen) : 0;
    b[77] = G.caishen >= 0 ? (jchar)rank_of(G.caishen) : 0;
    b[78] = (jchar)G.dealer;
    b[79] = (jchar)G.dealing;
    b[80] = (jchar)G.deal_step;
    b[81] = (jchar)G.quan;
    b[82] = (jchar)G.ranking;
    b[83] = (jchar)G.mode;
    int pos = 100;
    for (int i = 0; i < 4; i++) {
        Seat *s = &G.p[i];
        /* a state that breaks GameView's limits is the library's error, with GameView's codes */
        if (s->n > 18) G.errcode = 21;
        else if (s->nm > 6) G.errcode = 22;
        else if (s->nd > 52) G.errcode = 23;
        else if (s->nf > 8) G.errcode = 25;
        int shown = G.dealing ? (G.deal_step * 4 / 2 < s->n ? G.deal_step * 2 : s->n) : s->n;
        if (shown > s->n) shown = s->n;
        b[pos++] = (jchar)shown;
        for (int k = 0; k < shown; k++) put_tile(b, &pos, s->hand[k]);
        b[pos++] = s->drawn >= 0;
        put_tile(b, &pos, s->drawn);
        b[pos++] = (jchar)s->nm;
        for (int m = 0; m < s->nm; m++) {
            b[pos++] = (jchar)s->meldn[m];
            b[pos++] = s->meldtype[m] == 2 ? 2 : 1;
            for (int c = 0; c < 4; c++) {
                put_tile(b, &pos, c < s->meldn[m] ? s->meld[m][c] : -1);
                pos += 3;
            }
            b[pos++] = s->meldtype[m] == 4 ? 0 : 1;
            b[pos++] = 0;
            put_tile(b, &pos, s->meldming[m]);
        }
        b[pos++] = (jchar)s->nd;
        for (int k = 0; k < s->nd; k++) put_tile(b, &pos, s->disc[k]);
        b[pos++] = (jchar)s->drawplay;
        put_tile(b, &pos, s->played);
        b[pos++] = (jchar)s->action;
        b[pos++] = (jchar)s->ting;
        b[pos++] = 0;
        b[pos++] = (jchar)s->choose_chi;
        for (int k = 0; k <= shown; k++) {
            int t = k < shown ? s->hand[k] : s->drawn;
            int on = t != G.caishen;
            if (i == 0 && s->ting == 1 && k < shown) on = 0;
            if (i == 0 && s->ting == 2) on = t >= 0 && t != G.caishen && ready_after(s, t, NULL);
            b[pos++] = (jchar)on;
        }
        b[pos++] = (jchar)s->hu;
        put_tile(b, &pos, s->hu ? s->winning : -1);
        b[pos++] = 0;
        b[pos++] = (jchar)s->nf;
        b[pos++] = (jchar)G.quan > 4 ? 4 : (jchar)G.quan;
        b[pos++] = (jchar)s->wind;
        for (int k = 0; k < s->nf; k++) put_tile(b, &pos, s->flower[k]);
        b[pos++] = (jchar)s->jianke;
        b[pos++] = (jchar)s->nf;
    }
    int offer = G.phase == PH_PLAY ? G.offer : 0;
    for (int id = 0; id <= 7; id++) {
        int on = (offer >> id) & 1;
        if (G.p[0].choose_chi && id == B_CHI) on = 0;
        b[pos++] = (jchar)on;
        /* button 5, the next hand, is shown by the score panel and works once the hand is over */
        b[pos++] = (jchar)(id == 5 ? G.phase == PH_OVER : on);
    }
    b[pos + 1] = G.caishen >= 0;
    b[pos + 2] = (jchar)G.cur;
    b[pos + 3] = (jchar)G.dice[0];
    b[pos + 4] = (jchar)G.dice[1];
    b[pos + 5] = (jchar)G.dice[2];
    b[pos + 6] = (jchar)G.frame;
    b[pos + 7] = 0;
    b[pos + 8] = (jchar)G.hand_no;
    b[pos + 9] = (jchar)G.lian;
    b[pos + 10] = (jchar)G.lian;
    b[pos + 11] = 0;
    b[pos + 12] = 0;
    put(env, buf, b, pos + 13);
    return 1;
}

JNI(jint, getgamepalyerscore)(JNIEnv *env, jobject self, jintArray scores)
{
    jint v[176];
    int pos = 0;
    for (int i = 0; i < 4; i++) {
        Seat *s = &G.p[i];
        v[pos++] = s->curr;
        v[pos++] = s->fan;
        v[pos++] = s->score;
        for (int k = 0; k < 40; k++) v[pos++] = s->hu ? s->fans[k] : 0;
        v[pos++] = 0;
    }
    (*env)->SetIntArrayRegion(env, scores, 0, pos, v);
    return 1;
}

/* the player's button; pick 1 with index a hand index picks the chi's tiles */
static int choose(int button, int pick, int index)
{
    Seat *me = &G.p[0];
    int lows[3], c[KINDS];
    if (G.phase != PH_PLAY) return 0;
    if (button == B_PASS) {
        if (!G.offer) return 0;
        G.offer = 0;
        me->choose_chi = 0;
        if (me->ting == 2) me->ting = 0;
        G.wait = 1;
        return 1;
    }
    if (!(G.offer & (1 << button)) && !(button == B_CHI && me->choose_chi)) return 0;
    if (G.state == ST_TURN) {
        if (button == B_HU) { end_hand(0, me->drawn, 1, -1); return 1; }
        if (button == B_GANG) { G.offer = 0; declare_kong(0, kong_option(me)); return 1; }
        if (button == B_TING) {
            me->ting = 2;
            G.offer = 0;
            act(0, A_TING);
            sound(S_TING, 0, -1);
            return 1;
        }
        return 0;
    }
    counts_of(me, -1, c);
    if (button == B_HU) { end_hand(0, G.last, 0, G.from); return 1; }
    if (button == B_PENG) { meld_from_discard(0, 1, 0); return 1; }
    if (button == B_GANG) { meld_from_discard(0, 3, 0); return 1; }
    if (button == B_CHI) {
        int n = chi_options(me, G.last, lows);
        if (n == 0) return 0;
        if (pick == 1) {
            /* the picked tile names the run: two below, one below, or above the claimed tile */
            if (index >= me->n) return 0;
            int t = me->hand[index], r = G.last;
            int lo = t == r - 2 ? r - 2 : t == r - 1 ? r - 1 : r;
            for (int i = 0; i < n; i++) if (lows[i] == lo) { meld_from_discard(0, 2, lo); return 1; }
            if (t == r - 1) for (int i = 0; i < n; i++) if (lows[i] == r - 2) { meld_from_discard(0, 2, r - 2); return 1; }
            return 0;
        }
        if (n == 1) { meld_from_discard(0, 2, lows[0]); return 1; }
        me->choose_chi = 1;
        return 1;
    }
    return 0;
}

/* chooseaction: buf[0] is the button; buf[1] 1 with buf[2] a hand index picks the tiles */
JNI(jint, chooseaction)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[3];
    (*env)->GetCharArrayRegion(env, buf, 0, 3, b);
    return choose(b[0], b[1], b[2]);
}

/* the player discards kind k */
static int play_tile(int k)
{
    Seat *me = &G.p[0];
    if (G.phase != PH_PLAY || G.cur != 0 || G.state != ST_TURN || G.dealing) return 0;
    if (G.offer & (1 << B_HU)) return 0;
    if (k == G.caishen) return 0;
    int held = me->drawn == k;
    for (int i = 0; i < me->n; i++) if (me->hand[i] == k) held = 1;
    if (!held) return 0;
    if (me->ting == 1 && k != me->drawn) return 0;
    if (me->ting == 2) {
        if (!ready_after(me, k, NULL)) return 0;
        me->ting = 1;
    }
    G.offer = 0;
    discard(0, k);
    return 1;
}

JNI(jint, playmj)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[2];
    (*env)->GetCharArrayRegion(env, buf, 0, 2, b);
    return play_tile(kind_of(b[1], b[0]));
}

JNI(jint, gettingmj)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[20];
    Seat *me = &G.p[0];
    int n = 0;
    memset(b, 0, sizeof b);
    if (me->drawn < 0) return 0;
    for (int i = 0; i <= me->n && i < 20; i++) {
        int k = i < me->n ? me->hand[i] : me->drawn;
        if (k != G.caishen && ready_after(me, k, NULL)) { b[i] = 1; n++; }
    }
    put(env, buf, b, 20);
    return n;
}

JNI(jint, gettingfannum)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar in[2], b[200];
    int waits[KINDS], n, seen[KINDS] = {0};
    Seat t = G.p[0];
    (*env)->GetCharArrayRegion(env, buf, 0, 2, in);
    memset(b, 0, sizeof b);
    merge_drawn(&t);
    if (!take_hand(&t, kind_of(in[0], in[1]))) return 0;
    n = ready_waits(&t, waits);
    for (int i = 0; i < 4; i++) {
        Seat *s = &G.p[i];
        for (int k = 0; k < s->nd; k++) seen[s->disc[k]]++;
        for (int m = 0; m < s->nm; m++) for (int j = 0; j < s->meldn[m]; j++) seen[s->meld[m][j]]++;
    }
    for (int k = 0; k < t.n; k++) seen[t.hand[k]]++;
    if (n > 40) n = 40;
    Seat save = G.p[0];
    for (int i = 0; i < n; i++) {
        G.p[0] = t;
        int tai = score_fans(0, waits[i], 0, -1);
        b[i * 5] = (jchar)suit_of(waits[i]);
        b[i * 5 + 1] = (jchar)rank_of(waits[i]);
        b[i * 5 + 2] = (jchar)(4 - seen[waits[i]] < 0 ? 0 : 4 - seen[waits[i]]);
        b[i * 5 + 3] = (jchar)tai;
        b[i * 5 + 4] = (jchar)(100 + 50 * tai);
    }
    G.p[0] = save;
    put(env, buf, b, 200);
    return n;
}

/* ---------- online ----------
 * The wire to the game server is the library's own: every message either way is one 129-byte
 * frame whose first byte is its type, as GameEngine.OnTimer1's keep-alive shows.
 * To the server: 'R' quick registration; 'N' registration, the 100-char form at 1..100; 'L' login,
 * user at 1..20 and password at 21..40; anything sendmsg passes ('h' keeps the connection alive;
 * at a table 'g' deals the next hand, 'f' leaves, 1 is an action, 2 a discard, see sendmsg).
 * From it: 'r' registration reply (1 is 1 on success, the account at 2..21 and password at 22..33
 * space padded, a message from 34); 'w' login refused and 'g' a seat refused (1 the code, as
 * SocketReceiveTask names them, a message from 2); 'd' a
 * message from 1; 'q' the rooms (1 their count, then 12 name bytes and a 2-byte online count a
 * room from 2, the player's score in 4 bytes at 120); '\r' the four seats' names, 20 bytes each
 * from 1; '\f' a game starts; 'f' game over; 11 a part of the table's state and 3 its last part
 * (1 the part's number, 126 bytes of state_bytes from 3), which then stands in G.
 * The setting mj16.server (host:port) names the server. */
#include <netdb.h>
#include <sys/socket.h>
#include <unistd.h>

enum { FRAME = 129, ROOM_NAME = 12, TURN_CLOCK = 20 };
static int sock = -1, regsock = -1, turn_clock = TURN_CLOCK;
static struct {
    char message[FRAME];
    int rooms, online[8], score;
    char room[8][ROOM_NAME + 1], player[4][21];
    unsigned char queue[FRAME], state[32 * 126];
    int queued, pick;
} N;

static int connect_server(JNIEnv *env)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jstring key = (*env)->NewStringUTF(env, "mj16.server"), def = (*env)->NewStringUTF(env, "localhost:8880");
    jstring value = (*env)->CallStaticObjectMethod(env, sys, (*env)->GetStaticMethodID(env, sys, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;"), key, def);
    const char *v = (*env)->GetStringUTFChars(env, value, NULL);
    char host[256];
    snprintf(host, sizeof host, "%s", v);
    (*env)->ReleaseStringUTFChars(env, value, v);
    char *port = strrchr(host, ':');
    if (!port) return -1;
    *port++ = 0;
    struct addrinfo hints = {0}, *res;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &res)) return -1;
    int fd = socket(res->ai_family, res->ai_socktype, res->ai_protocol);
    if (fd >= 0 && connect(fd, res->ai_addr, res->ai_addrlen)) { close(fd); fd = -1; }
    freeaddrinfo(res);
    return fd;
}

static int send_frame(int fd, JNIEnv *env, char type, jcharArray buf, int at, int n)
{
    unsigned char f[FRAME] = {0};
    jchar c[FRAME];
    int len = (*env)->GetArrayLength(env, buf);
    if (n > len) n = len;
    (*env)->GetCharArrayRegion(env, buf, 0, n, c);
    for (int i = 0; i < n; i++) f[at + i] = (unsigned char)c[i];
    if (type) f[0] = type;
    return fd >= 0 && write(fd, f, FRAME) == FRAME;
}

static int read_frame(int fd, unsigned char *f)
{
    for (int got = 0, r; got < FRAME; got += r)
        if (fd < 0 || (r = read(fd, f + got, FRAME - got)) <= 0) return 0;
    return 1;
}

static void keep_text(char *out, const unsigned char *from, int n)
{
    memcpy(out, from, n);
    out[n] = 0;
}

/* A registration reply: buf[0] is 1 on success, the account and password follow from 1. */
static jint recv_reg(JNIEnv *env, jcharArray buf)
{
    unsigned char f[FRAME];
    int ok = read_frame(regsock, f) && f[0] == 'r';
    close(regsock);
    regsock = -1;
    if (!ok) return -1;
    jchar b[33];
    for (int i = 0; i < 33; i++) b[i] = f[1 + i];
    put(env, buf, b, 33);
    keep_text(N.message, f + 34, FRAME - 34);
    return 1;
}

JNI(jint, quickreg)(JNIEnv *env, jobject self, jcharArray buf)
{
    regsock = connect_server(env);
    return send_frame(regsock, env, 'R', buf, 1, 0);
}

JNI(jint, recvregmsg)(JNIEnv *env, jobject self, jcharArray buf) { return recv_reg(env, buf); }

JNI(jint, quickreginfo)(JNIEnv *env, jobject self, jcharArray buf)
{
    regsock = connect_server(env);
    return send_frame(regsock, env, 'N', buf, 1, 100);
}

JNI(jint, recvreginfomsg)(JNIEnv *env, jobject self, jcharArray buf) { return recv_reg(env, buf); }

JNI(jint, connectsvr)(JNIEnv *env, jobject self, jcharArray buf)
{
    if (sock >= 0) close(sock);
    memset(&N, 0, sizeof N);
    sock = connect_server(env);
    return send_frame(sock, env, 'L', buf, 1, 40);
}

/* An action (type 1, its code at 3: 0 pass, 2 peng, 3 kong, 4 win, 5 chi) gets chimj's pick at 4,
 * the hand index + 1; a discard (type 2, the tile at 3 as GameView.MjToChar makes it) the ting.
 * A frame that carries a value at 4 keeps it: Big Two's play has its first card there. */
JNI(jint, sendmsg)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar type, extra, given;
    (*env)->GetCharArrayRegion(env, buf, 0, 1, &type);
    (*env)->GetCharArrayRegion(env, buf, 4, 1, &given);
    if (type != 'h') turn_clock = TURN_CLOCK;
    extra = (jchar)(type == 2 ? G.p[0].ting : N.pick);
    if ((type == 1 || type == 2) && !given) (*env)->SetCharArrayRegion(env, buf, 4, 1, &extra);
    N.pick = 0;
    return send_frame(sock, env, 0, buf, 0, FRAME);
}

/* The player's turn clock online, a second a call (CddGameView.OnTimer's tenth tick): 0 once it
 * has run out, when the view acts for the player. What the player sends winds it again. */
JNI(jint, ontime)(JNIEnv *env, jobject self) { return turn_clock > 0 ? --turn_clock : 0; }

/* The chi and kong buttons online: how many choices the server's last state gives the player.
 * Several runs for a chi wait for the tile that chimj picks. */
JNI(jint, chicount)(JNIEnv *env, jobject self)
{
    int lows[3], n = G.offer & (1 << B_CHI) ? chi_options(&G.p[0], G.last, lows) : 0;
    G.p[0].choose_chi = n > 1;
    return n;
}

JNI(jint, chimj)(JNIEnv *env, jobject self, jint index)
{
    if (!G.p[0].choose_chi || index < 0 || index >= G.p[0].n) return 0;
    N.pick = index + 1;
    return 1;
}

JNI(jint, gangcount)(JNIEnv *env, jobject self) { return (G.offer >> B_GANG) & 1; }

/* Three flags a seat from 3: seated, 0, and the second face; every seat is taken at a table. */
JNI(jint, netgetgameinfo)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[15] = {0};
    for (int i = 0; i < 4; i++) b[3 + i * 3] = 1;
    put(env, buf, b, 15);
    return 1;
}

/* Waits for one frame and keeps what it says; 0 when the server has gone. */
JNI(jint, recvmsg)(JNIEnv *env, jobject self, jcharArray buf)
{
    unsigned char *f = N.queue;
    if (!read_frame(sock, f)) {
        close(sock);
        sock = -1;
        return 0;
    }
    N.queued = 1;
    if (f[0] == 'q') {
        N.rooms = f[1] > 8 ? 8 : f[1];
        for (int i = 0; i < N.rooms; i++) {
            keep_text(N.room[i], f + 2 + i * 14, ROOM_NAME);
            N.online[i] = f[14 + i * 14] << 8 | f[15 + i * 14];
        }
        N.score = f[120] << 24 | f[121] << 16 | f[122] << 8 | f[123];
    } else if (f[0] == 'w' || f[0] == 'g') {
        keep_text(N.message, f + 2, FRAME - 2);
    } else if (f[0] == 'd') {
        keep_text(N.message, f + 1, FRAME - 1);
    } else if (f[0] == '\r') {
        for (int i = 0; i < 4; i++) keep_text(N.player[i], f + 1 + i * 20, 20);
    } else if ((f[0] == 11 || f[0] == 3) && f[1] < 32) {
        memcpy(N.state + f[1] * 126, f + 3, 126);
        if (f[0] == 3) state_bytes(N.state, 1);
    }
    jchar b[FRAME];
    for (int i = 0; i < FRAME; i++) b[i] = f[i];
    put(env, buf, b, FRAME);
    return FRAME;
}

/* buf[0] is the length of the frames that follow it, 129 chars each. */
JNI(jint, getmsgbuf)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[1 + FRAME] = {0};
    b[0] = N.queued * FRAME;
    for (int i = 0; i < FRAME && N.queued; i++) b[1 + i] = N.queue[i];
    N.queued = 0;
    put(env, buf, b, 1 + FRAME);
    return b[0];
}

JNI(jint, getroominfo)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b = N.rooms;
    put(env, buf, &b, 1);
    return N.rooms;
}

JNI(jstring, getroomname)(JNIEnv *env, jobject self, jint index)
{
    return (*env)->NewStringUTF(env, index >= 0 && index < 8 ? N.room[index] : "");
}

/* values[1 + i] is room i's online count. */
JNI(jint, getonline)(JNIEnv *env, jobject self, jintArray values)
{
    jint v[9] = {0};
    for (int i = 0; i < N.rooms; i++) v[1 + i] = N.online[i];
    int len = (*env)->GetArrayLength(env, values);
    (*env)->SetIntArrayRegion(env, values, 0, len < 9 ? len : 9, v);
    return N.rooms;
}

JNI(jstring, getplayername)(JNIEnv *env, jobject self, jint index)
{
    return (*env)->NewStringUTF(env, index >= 0 && index < 4 ? N.player[index] : "");
}

JNI(jstring, getmessage)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, N.message); }

JNI(jint, getmyinfo)(JNIEnv *env, jobject self) { return N.score; }

/*
 * libddzjni: Dou Di Zhu behind GameEngine's ddz natives (see NATIVES.md); DdzGameView's readers
 * are the specification of every buffer.
 *
 * Cards are codes 1..54: suit (code-1)/13, rank code%13 (1 ace, 2 two, 0 king), 53 and 54 the
 * small and big jokers. Seats are 1 (the player), 2 and 3; play goes 1, 2, 3. The states are
 * DdzGameView's: 2 call the landlord, 6 grab, 3 double, 4 play, 5 over.
 */
#include <stdlib.h>
#include <time.h>

#include "common.h"

enum { ST_CALL = 2, ST_DOUBLE = 3, ST_PLAY = 4, ST_OVER = 5, ST_GRAB = 6 };
/* play types as DdzGameView.zhenrenyuyin voices them */
enum { T_NONE = 0, T_SINGLE = 1, T_PAIR = 2, T_TRIPLE = 3, T_TRIPLE1 = 4, T_TRIPLE2 = 5, T_PAIRS = 6,
       T_STRAIGHT = 7, T_FOUR2 = 8, T_PLANE = 9, T_PLANE_WINGS = 10, T_BOMB = 11, T_ROCKET = 12 };
/* sound list codes as DdzGameView.PlaySoundList plays them */
enum { SND_CALL = 15, SND_NOCALL = 16, SND_GRAB = 17, SND_NOGRAB = 18, SND_DOUBLE = 19, SND_NODOUBLE = 20 };

typedef struct { int type, value, len; } Play;

static struct {
    int state, turn, wait, landlord, caller, asked, multiple, first;
    int hand[4][21], n[4];
    int bottom[3];
    int answer[4], grabbed[4], doubled[4], decided[4];
    int last[21], lastn, lastseat, passes;
    int played[4][21], playedn[4], pass[4];
    Play lastplay;
    int score[4], curr[4];
    int players[3];
} G;
static int sounds[32], snd_n, seeded, dealt;

/* rank 0..14: 3..K, A, 2, small joker, big joker */
static int rank_of(int c)
{
    if (c == 53) return 13;
    if (c == 54) return 14;
    int r = c % 13;
    return r == 1 ? 11 : r == 2 ? 12 : r == 0 ? 10 : r - 3;
}
/* the point DdzGameView.makeCard gives a card, which the voices name */
static int point_of(int rank) { return rank <= 11 ? rank + 3 : rank == 12 ? 16 : rank + 6; }

static void sound(int code) { if (snd_n < 32) sounds[snd_n++] = code; }

static int cmp_card(const void *a, const void *b)
{
    int x = *(const int *)a, y = *(const int *)b;
    return rank_of(y) != rank_of(x) ? rank_of(y) - rank_of(x) : y - x;
}
static void sort_hand(int seat) { qsort(G.hand[seat], G.n[seat], sizeof(int), cmp_card); }

/* ---------- what a set of cards is ---------- */
static Play classify(const int *cards, int n)
{
    Play p = {T_NONE, 0, n};
    int cnt[15] = {0};
    for (int i = 0; i < n; i++) cnt[rank_of(cards[i])]++;
    if (n == 0) return p;
    if (n == 2 && cnt[13] && cnt[14]) { p.type = T_ROCKET; p.value = 14; return p; }
    int ones = 0, twos = 0, threes = 0, fours = 0, top3 = -1, low3 = 99, top4 = -1;
    for (int r = 0; r < 15; r++) {
        if (cnt[r] == 1) ones++;
        if (cnt[r] == 2) twos++;
        if (cnt[r] == 3) { threes++; if (r > top3) top3 = r; if (r < low3) low3 = r; }
        if (cnt[r] == 4) { fours++; top4 = r; }
    }
    int maxr = -1, minr = 99, kinds = 0;
    for (int r = 0; r < 15; r++) if (cnt[r]) { kinds++; if (r > maxr) maxr = r; if (r < minr) minr = r; }
    if (n == 1) { p.type = T_SINGLE; p.value = maxr; return p; }
    if (n == 2 && twos == 1) { p.type = T_PAIR; p.value = maxr; return p; }
    if (n == 3 && threes == 1) { p.type = T_TRIPLE; p.value = top3; return p; }
    if (n == 4 && fours == 1) { p.type = T_BOMB; p.value = top4; return p; }
    if (n == 4 && threes == 1) { p.type = T_TRIPLE1; p.value = top3; return p; }
    if (n == 5 && threes == 1 && twos == 1) { p.type = T_TRIPLE2; p.value = top3; return p; }
    if (fours == 1 && (n == 6 || (n == 8 && twos == 2))) { p.type = T_FOUR2; p.value = top4; return p; }
    /* runs: no 2 or joker, consecutive ranks */
    if (maxr <= 11 && kinds == maxr - minr + 1) {
        if (n >= 5 && ones == n) { p.type = T_STRAIGHT; p.value = maxr; return p; }
        if (n >= 6 && twos * 2 == n) { p.type = T_PAIRS; p.value = maxr; return p; }
        if (n >= 6 && threes * 3 == n) { p.type = T_PLANE; p.value = maxr; return p; }
    }
    /* a plane with wings: consecutive triples, each with one single or one pair */
    if (threes >= 2 && top3 <= 11 && top3 - low3 + 1 == threes) {
        int rest = n - threes * 3;
        if (rest == threes || (rest == threes * 2 && twos == threes)) { p.type = T_PLANE_WINGS; p.value = top3; return p; }
    }
    return p;
}

static int beats(Play a, Play b)
{
    if (a.type == T_NONE) return 0;
    if (b.type == T_NONE) return 1;
    if (a.type == T_ROCKET) return 1;
    if (b.type == T_ROCKET) return 0;
    if (a.type == T_BOMB && b.type != T_BOMB) return 1;
    return a.type == b.type && a.len == b.len && a.value > b.value;
}

/* ---------- choosing cards ---------- */
static int take_rank(int seat, int rank, int count, int *out, int used[21])
{
    int got = 0;
    for (int i = G.n[seat] - 1; i >= 0 && got < count; i--)
        if (!used[i] && rank_of(G.hand[seat][i]) == rank) { used[i] = 1; out[got++] = G.hand[seat][i]; }
    return got == count;
}

/* the smallest play of the hand that beats what lies on the table; free play when leading */
static int find_play(int seat, int leading, int *out)
{
    int cnt[15] = {0};
    for (int i = 0; i < G.n[seat]; i++) cnt[rank_of(G.hand[seat][i])]++;
    Play need = G.lastplay;
    if (leading) {
        /* the lowest card, with its pair or triple */
        int r = 0;
        while (!cnt[r]) r++;
        int used[21] = {0}, k = cnt[r] == 4 ? 1 : cnt[r];
        take_rank(seat, r, k, out, used);
        return k;
    }
    int used[21];
    int len = need.len;
    if (need.type == T_SINGLE || need.type == T_PAIR || need.type == T_TRIPLE) {
        for (int r = need.value + 1; r < 15; r++)
            if (cnt[r] >= len && cnt[r] < 4) { memset(used, 0, sizeof used); take_rank(seat, r, len, out, used); return len; }
    } else if (need.type == T_TRIPLE1 || need.type == T_TRIPLE2) {
        int wing = need.type == T_TRIPLE1 ? 1 : 2;
        for (int r = need.value + 1; r < 15; r++) {
            if (cnt[r] < 3 || cnt[r] == 4) continue;
            for (int w = 0; w < 15; w++)
                if (w != r && cnt[w] >= wing && cnt[w] < 4) {
                    memset(used, 0, sizeof used);
                    take_rank(seat, r, 3, out, used);
                    take_rank(seat, w, wing, out + 3, used);
                    return 3 + wing;
                }
        }
    } else if (need.type == T_STRAIGHT || need.type == T_PAIRS || need.type == T_PLANE) {
        int each = need.type == T_STRAIGHT ? 1 : need.type == T_PAIRS ? 2 : 3, run = len / each;
        for (int top = need.value + 1; top <= 11; top++) {
            int ok = top - run + 1 >= 0;
            for (int r = top - run + 1; ok && r <= top; r++) if (cnt[r] < each) ok = 0;
            if (!ok) continue;
            memset(used, 0, sizeof used);
            for (int r = top - run + 1, k = 0; r <= top; r++, k += each) take_rank(seat, r, each, out + k, used);
            return len;
        }
    }
    if (need.type != T_BOMB && need.type != T_ROCKET) need.value = -1;
    for (int r = (need.type == T_BOMB ? need.value + 1 : 0); r < 13 && need.type != T_ROCKET; r++)
        if (cnt[r] == 4) { memset(used, 0, sizeof used); take_rank(seat, r, 4, out, used); return 4; }
    if (cnt[13] && cnt[14]) { memset(used, 0, sizeof used); take_rank(seat, 13, 1, out, used); take_rank(seat, 14, 1, out + 1, used); return 2; }
    return 0;
}

static int strength(int seat)
{
    int s = 0, cnt[15] = {0};
    for (int i = 0; i < G.n[seat]; i++) cnt[rank_of(G.hand[seat][i])]++;
    s += cnt[14] * 4 + cnt[13] * 3 + cnt[12] * 2 + cnt[11];
    for (int r = 0; r < 13; r++) if (cnt[r] == 4) s += 4;
    return s;
}

/* ---------- the flow ---------- */
static void deal(void)
{
    int deck[54];
    for (int i = 0; i < 54; i++) deck[i] = i + 1;
    for (int i = 53; i > 0; i--) { int j = rand() % (i + 1), t = deck[i]; deck[i] = deck[j]; deck[j] = t; }
    for (int s = 1; s <= 3; s++) {
        G.n[s] = 17;
        memcpy(G.hand[s], deck + (s - 1) * 17, 17 * sizeof(int));
        sort_hand(s);
        G.answer[s] = 9;
        G.grabbed[s] = G.doubled[s] = G.decided[s] = G.pass[s] = G.playedn[s] = 0;
        G.curr[s] = 0;
    }
    memcpy(G.bottom, deck + 51, sizeof G.bottom);
    G.state = ST_CALL;
    G.first = G.first % 3 + 1;
    G.turn = G.first;
    G.asked = 0;
    G.caller = 0;
    G.landlord = 0;
    G.multiple = 1;
    G.lastn = 0;
    G.lastplay.type = T_NONE;
    G.wait = 2;
    dealt = 1;
}

static void next_turn(void) { G.turn = G.turn % 3 + 1; G.wait = 2; }

static void call(int seat, int yes)
{
    G.answer[seat] = yes ? 3 : 0;
    sound(yes ? SND_CALL : SND_NOCALL);
    G.asked++;
    if (yes) {
        G.caller = seat;
        G.landlord = seat;
        G.state = ST_GRAB;
        G.asked = 0;
        next_turn();
        return;
    }
    if (G.asked == 3) { deal(); return; }
    next_turn();
}

static void take_bottom(void)
{
    int l = G.landlord;
    for (int i = 0; i < 3; i++) G.hand[l][G.n[l]++] = G.bottom[i];
    sort_hand(l);
    G.state = ST_DOUBLE;
    G.turn = l % 3 + 1;
    G.wait = 2;
}

static void grab(int seat, int yes)
{
    G.grabbed[seat] = 1;
    G.answer[seat] = yes;
    sound(yes ? SND_GRAB : SND_NOGRAB);
    if (yes) { G.landlord = seat; G.multiple *= 2; }
    G.asked++;
    next_turn();
    if (G.turn == G.caller || G.asked >= 2) take_bottom();
}

static void dao(int seat, int yes)
{
    G.decided[seat] = 1;
    G.doubled[seat] = yes;
    sound(yes ? SND_DOUBLE : SND_NODOUBLE);
    if (yes) G.multiple *= 2;
    next_turn();
    if (G.turn == G.landlord) {
        G.state = ST_PLAY;
        G.lastseat = G.landlord;
        G.passes = 0;
    }
}

static void end_deal(int winner)
{
    int base = 3 * G.multiple, l = G.landlord;
    for (int s = 1; s <= 3; s++) {
        if (s == l) continue;
        int pay = winner == l ? base : -base;
        G.curr[s] -= pay;
        G.curr[l] += pay;
    }
    for (int s = 1; s <= 3; s++) G.score[s] += G.curr[s];
    G.state = ST_OVER;
}

/* plays (n > 0) or passes (n == 0) for seat; 0 when the rules refuse it */
static int play(int seat, const int *cards, int n)
{
    int leading = G.lastseat == seat || G.lastn == 0;
    if (n == 0) {
        if (leading) return 0;
        G.pass[seat] = 1;
        G.playedn[seat] = 0;
        if (++G.passes == 2) { G.lastn = 0; G.lastplay.type = T_NONE; }
        next_turn();
        return 1;
    }
    Play p = classify(cards, n);
    if (p.type == T_NONE) return 0;
    if (!leading && !beats(p, G.lastplay)) return 0;
    int left[21], m = 0;
    memcpy(left, G.hand[seat], sizeof left);
    m = G.n[seat];
    for (int i = 0; i < n; i++) {
        int j = 0;
        while (j < m && left[j] != cards[i]) j++;
        if (j == m) return 0;
        left[j] = left[--m];
    }
    memcpy(G.hand[seat], left, sizeof left);
    G.n[seat] = m;
    sort_hand(seat);
    memcpy(G.last, cards, n * sizeof(int));
    memcpy(G.played[seat], cards, n * sizeof(int));
    G.playedn[seat] = G.lastn = n;
    G.pass[seat] = 0;
    G.lastplay = p;
    G.lastseat = seat;
    G.passes = 0;
    if (p.type == T_BOMB || p.type == T_ROCKET) G.multiple *= 2;
    if (m == 0) { end_deal(seat); return 1; }
    next_turn();
    G.playedn[G.turn] = 0;
    G.pass[G.turn] = 0;
    return 1;
}

static int computer_step(void)
{
    int s = G.turn, out[21], n;
    if (s == 1 || G.state == ST_OVER) return 0;
    if (--G.wait > 0) return 0;
    switch (G.state) {
    case ST_CALL: call(s, strength(s) >= 8); break;
    case ST_GRAB: grab(s, s != G.caller && strength(s) >= 12); break;
    case ST_DOUBLE: dao(s, strength(s) >= 14); break;
    case ST_PLAY: {
        int leading = G.lastseat == s || G.lastn == 0;
        /* a farmer lets the other farmer's play stand */
        if (!leading && s != G.landlord && G.lastseat != G.landlord) n = 0;
        else n = find_play(s, leading, out);
        play(s, out, n);
        break;
    }
    }
    return 1;
}

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_net_melsalia_mj16_GameEngine_##name
static void seed(void) { if (!seeded) { srand((unsigned)time(NULL) ^ 0x5d2); seeded = 1; } }

/* one "name values..." line a field, so a saved deal can be read and written by hand */
static const Field fields[] = {
    {"state", &G.state, 1}, {"turn", &G.turn, 1}, {"wait", &G.wait, 1}, {"landlord", &G.landlord, 1},
    {"caller", &G.caller, 1}, {"asked", &G.asked, 1}, {"multiple", &G.multiple, 1}, {"first", &G.first, 1},
    {"hand", &G.hand[0][0], 84}, {"n", G.n, 4}, {"bottom", G.bottom, 3}, {"answer", G.answer, 4},
    {"grabbed", G.grabbed, 4}, {"doubled", G.doubled, 4}, {"decided", G.decided, 4}, {"last", G.last, 21},
    {"lastn", &G.lastn, 1}, {"lastseat", &G.lastseat, 1}, {"passes", &G.passes, 1}, {"played", &G.played[0][0], 84},
    {"playedn", G.playedn, 4}, {"pass", G.pass, 4}, {"lastplay", &G.lastplay.type, 3}, {"score", G.score, 4},
    {"curr", G.curr, 4}, {"players", G.players, 3},
};
#define NFIELDS (int)(sizeof fields / sizeof fields[0])

JNI(jint, ddzhaverec)(JNIEnv *env, jobject self)
{
    return file_exists(env, self, "ddz");
}

JNI(jint, ddzsavegame)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[3];
    (*env)->GetCharArrayRegion(env, buf, 0, 3, b);
    for (int i = 0; i < 3; i++) G.players[i] = b[i];
    return save_fields(env, self, "ddz", fields, NFIELDS);
}

JNI(jint, ddzloadgame)(JNIEnv *env, jobject self)
{
    seed();
    if (!file_exists(env, self, "ddz")) return 0;
    memset(&G, 0, sizeof G);
    G.multiple = 1;
    for (int s = 1; s <= 3; s++) G.score[s] = 100;
    load_fields(env, self, "ddz", fields, NFIELDS);
    for (int s = 1; s <= 3; s++) sort_hand(s);
    G.lastplay = classify(G.last, G.lastn);
    return 1;
}

JNI(jint, ddzgetplayerid)(JNIEnv *env, jobject self, jcharArray buf)
{
    put_ints(env, buf, G.players, 3);
    return 1;
}

JNI(jint, ddznewgame)(JNIEnv *env, jobject self, jcharArray pkg)
{
    seed();
    for (int s = 1; s <= 3; s++) G.score[s] = 100;
    deal();
    return 1;
}

JNI(jint, ddznewplay)(JNIEnv *env, jobject self, jcharArray pkg)
{
    seed();
    deal();
    return 1;
}

/* a new deal is reported once, also when the player is the first to call */
JNI(jint, ddzontimer)(JNIEnv *env, jobject self)
{
    int changed = computer_step() || dealt;
    dealt = 0;
    return changed;
}

JNI(jint, ddzpushaskscore)(JNIEnv *env, jobject self, jint score)
{
    if (G.state != ST_CALL || G.turn != 1) return 0;
    call(1, score > 0);
    return 1;
}

JNI(jint, ddzpushqiang)(JNIEnv *env, jobject self, jint value)
{
    if (G.state != ST_GRAB || G.turn != 1) return 0;
    grab(1, value);
    return 1;
}

JNI(jint, ddzpushdaopai)(JNIEnv *env, jobject self, jint value)
{
    if (G.state != ST_DOUBLE || G.turn != 1) return 0;
    dao(1, value);
    return 1;
}

/* cards[0] is the count, then the cards; a count of 0 passes */
JNI(jint, ddzcheckplaycard)(JNIEnv *env, jobject self, jcharArray cards, jint count)
{
    jchar b[21];
    int c[20];
    if (G.state != ST_PLAY || G.turn != 1) return 0;
    (*env)->GetCharArrayRegion(env, cards, 0, 21, b);
    int n = b[0] > 20 ? 20 : b[0];
    for (int i = 0; i < n; i++) c[i] = b[i + 1];
    return play(1, c, n);
}

/* Online a hand would be the game server's, and DdzGameView reads the table only as it opens,
 * before one could come (ddznetgetgameinfo): the player holds no cards to play. */
JNI(jint, ddznetcheckplaycard)(JNIEnv *env, jobject self, jcharArray cards, jint count) { return 0; }

/* Online frames go out on the game connection, through GameEngine.sendmsg (libmj16's). */
static int turn_clock = 20;

JNI(jint, ddzsendmsg)(JNIEnv *env, jobject self, jcharArray buf)
{
    turn_clock = 20;
    return (*env)->CallIntMethod(env, self, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "sendmsg", "([C)I"), buf);
}

/* The player's turn clock online, a second a call (DdzGameView.OnTimer's tenth tick): 0 once it
 * has run out, when the view acts for the player. What the player sends winds it again. */
JNI(jint, ddzontime)(JNIEnv *env, jobject self) { return turn_clock > 0 ? --turn_clock : 0; }

JNI(jint, ddzhintgivecard)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[21] = {0};
    int out[21];
    int leading = G.lastseat == 1 || G.lastn == 0;
    int n = find_play(1, leading, out);
    if (n == 0) return 0;
    b[0] = (jchar)n;
    for (int i = 0; i < n; i++) b[i + 1] = (jchar)out[i];
    put(env, buf, b, n + 1);
    return 1;
}

JNI(jint, ddzgetgameinfo)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[10] = {0};
    b[0] = (jchar)G.state;
    b[1] = (jchar)G.landlord;
    b[5] = G.state == ST_DOUBLE || G.state == ST_PLAY || G.state == ST_OVER;
    for (int i = 0; i < 3; i++) b[6 + i] = (jchar)G.bottom[i];
    put(env, buf, b, 10);
    return 1;
}

JNI(jint, ddzgetplayerinfo)(JNIEnv *env, jobject self, jint index, jcharArray buf)
{
    jchar b[40] = {0};
    if (index < 1 || index > 3) return 0;
    b[0] = (jchar)G.n[index];
    for (int i = 0; i < G.n[index]; i++) b[11 + i] = (jchar)G.hand[index][i];
    put(env, buf, b, 40);
    return 1;
}

JNI(jint, ddzgetdp)(JNIEnv *env, jobject self, jcharArray buf)
{
    put_ints(env, buf, G.bottom, 3);
    return 1;
}

static int exponent(void) { int e = 1, m = G.multiple; while (m > 1) { m /= 2; e++; } return e; }

JNI(jint, ddzgetgameaskscoreinfo)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[10] = {0};
    b[0] = (jchar)G.turn;
    b[3] = G.state == ST_CALL && G.turn == 1;
    for (int s = 1; s <= 3; s++) b[3 + s] = (jchar)G.answer[s];
    put(env, buf, b, 10);
    return 1;
}

JNI(jint, ddzgetgameqianginfo)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[12] = {0};
    b[0] = (jchar)G.landlord;
    b[1] = (jchar)exponent();
    b[3] = G.state == ST_GRAB && G.turn == 1;
    for (int s = 1; s <= 3; s++) {
        b[3 + s] = (jchar)(G.grabbed[s] || s == G.caller);
        b[7 + s] = (jchar)(s == G.caller ? 1 : G.answer[s] == 1 && G.grabbed[s]);
    }
    put(env, buf, b, 12);
    return 1;
}

JNI(jint, ddzgetdaopaiinfo)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[12] = {0};
    b[3] = G.state == ST_DOUBLE && G.turn == 1;
    for (int s = 1; s <= 3; s++) {
        b[3 + s] = (jchar)G.doubled[s];
        b[6 + s] = (jchar)(G.state == ST_DOUBLE && G.turn == s);
    }
    b[10] = (jchar)exponent();
    put(env, buf, b, 12);
    return 1;
}

JNI(jint, ddzgetgamebuttoninfo)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[40] = {0};
    int mine = G.turn == 1;
#define SHOW(i, on) b[i] = (jchar)(on), b[19 + (i)] = (jchar)(on)
    SHOW(3, G.state == ST_CALL && mine);
    SHOW(4, G.state == ST_CALL && mine);
    SHOW(1, G.state == ST_GRAB && mine);
    SHOW(2, G.state == ST_GRAB && mine);
    SHOW(13, G.state == ST_DOUBLE && mine);
    SHOW(14, G.state == ST_DOUBLE && mine);
    SHOW(5, G.state == ST_PLAY && mine);
    SHOW(7, G.state == ST_PLAY && mine);
    SHOW(6, G.state == ST_PLAY && mine);
    b[19 + 6] = (jchar)(G.state == ST_PLAY && mine && G.lastn > 0 && G.lastseat != 1);
#undef SHOW
    put(env, buf, b, 40);
    return 1;
}

JNI(jint, ddzgetgameplayinfo)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[100] = {0};
    b[0] = (jchar)point_of(G.lastplay.value);
    b[2] = (jchar)G.lastplay.type;
    b[3] = (jchar)((G.lastseat == G.turn || G.lastn == 0) ? 2 : 0);
    b[5] = (jchar)exponent();
    b[7] = (jchar)G.turn;
    int pos = 20;
    for (int s = 1; s <= 3; s++) {
        b[pos++] = (jchar)!G.pass[s];
        b[pos++] = (jchar)G.playedn[s];
        for (int i = 0; i < G.playedn[s]; i++) b[pos++] = (jchar)G.played[s][i];
        b[pos++] = (jchar)G.doubled[s];
    }
    put(env, buf, b, 100);
    return 1;
}

JNI(jint, ddzgetgamepalyerscore)(JNIEnv *env, jobject self, jintArray scores)
{
    jint v[6];
    for (int s = 1; s <= 3; s++) { v[(s - 1) * 2] = G.curr[s]; v[(s - 1) * 2 + 1] = G.score[s]; }
    (*env)->SetIntArrayRegion(env, scores, 0, 6, v);
    return 1;
}

JNI(jint, ddzgetsoundlist)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[1];
    if (snd_n == 0) return 0;
    b[0] = (jchar)sounds[0];
    memmove(sounds, sounds + 1, (snd_n - 1) * sizeof(int));
    snd_n--;
    put(env, buf, b, 1);
    return 1;
}

/* The online table as DdzGameView.GetNetGameInfo reads it as the view opens: every seat taken, no
 * hand yet, nobody has called (9), and the deal (button 0) offered. */
JNI(jint, ddznetgetgameinfo)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[200] = {0};
    for (int s = 0; s < 3; s++) b[3 + s * 3] = 1;
    for (int s = 0; s < 3; s++) b[27 + s] = 9;
    b[44] = b[63] = 1;
    put(env, buf, b, 200);
    return 1;
}

/*
 * libcddjni: Big Two behind GameEngine's cdd natives (see NATIVES.md); CddGameView's readers are
 * the specification of every buffer.
 *
 * Cards are codes 1..52: suit block (code-1)/13, low to high, rank code%13 (1 ace, 2 two, 0
 * king), ranked 3 4 ... K A 2. The player's hand sorts by rank (type 2), suit (1) or groups (3). Block 0 is diamonds, or clubs under region 3 (cddsetgamerull), so
 * code 3 is always the lowest card. Seats 1..4 are S, E, N, W and play goes 1, 2, 3, 4.
 */
#include <stdlib.h>
#include <time.h>

#include "common.h"

enum { ST_PLAY = 4, ST_OVER = 5 };
/* kinds of a play */
enum { K_NONE = 0, K_SINGLE = 1, K_PAIR = 2, K_TRIPLE = 3, K_STRAIGHT = 4, K_FLUSH = 5, K_FULL = 6, K_FOUR = 7, K_SFLUSH = 8 };
/* refusals as CddGameView shows them */
enum { E_OK = 1, E_TYPE = 2, E_WEAK = 3, E_TRIPLE = 4, E_BIGGEST = 5, E_LOWEST = 6 };

typedef struct { int kind, key, len; } Play;

static struct {
    int state, turn, wait, region, triples, sort, first_play;
    int hand[5][14], n[5];
    int last[6], lastn, lastseat, passes;
    int played[5][6], playedn[5], pass[5];
    Play lastplay;
    int score[5], curr[5], winner;
    int players[4];
} G = {.triples = 1, .sort = 2};
static int seeded;

static int rank_of(int c) { int r = c % 13; return r == 1 ? 11 : r == 2 ? 12 : r == 0 ? 10 : r - 3; }
static int suit_of(int c) { return (c - 1) / 13; }
static int value_of(int c) { return rank_of(c) * 4 + suit_of(c); }
/* the point CddGameView.cardFromCode gives a card */
static int point_of(int rank) { return rank <= 11 ? rank + 3 : 16; }

static int cmp_rank(const void *a, const void *b) { return value_of(*(const int *)a) - value_of(*(const int *)b); }
static int cmp_suit(const void *a, const void *b)
{
    int x = *(const int *)a, y = *(const int *)b;
    return suit_of(x) != suit_of(y) ? suit_of(x) - suit_of(y) : rank_of(x) - rank_of(y);
}
static int group_size(int seat, int c)
{
    int n = 0;
    for (int i = 0; i < G.n[seat]; i++) if (rank_of(G.hand[seat][i]) == rank_of(c)) n++;
    return n;
}
static int sort_seat;
static int cmp_group(const void *a, const void *b)
{
    int x = *(const int *)a, y = *(const int *)b, gx = group_size(sort_seat, x), gy = group_size(sort_seat, y);
    return gx != gy ? gy - gx : value_of(x) - value_of(y);
}
static void sort_hand(int seat)
{
    sort_seat = seat;
    qsort(G.hand[seat], G.n[seat], sizeof(int), seat == 1 && G.sort == 1 ? cmp_suit : seat == 1 && G.sort == 3 ? cmp_group : cmp_rank);
}

/* ---------- what a set of cards is ---------- */
static Play classify(const int *cards, int n)
{
    Play p = {K_NONE, 0, n};
    int c[5];
    if (n < 1 || n > 5 || n == 4) return p;
    memcpy(c, cards, n * sizeof(int));
    qsort(c, n, sizeof(int), cmp_rank);
    int top = value_of(c[n - 1]);
    if (n == 1) { p.kind = K_SINGLE; p.key = top; return p; }
    int same = 1;
    for (int i = 1; i < n; i++) if (rank_of(c[i]) != rank_of(c[0])) same = 0;
    if (n == 2 && same) { p.kind = K_PAIR; p.key = top; return p; }
    if (n == 3 && same) { p.kind = K_TRIPLE; p.key = top; return p; }
    if (n != 5) return p;
    int flush = 1, straight = 1;
    for (int i = 1; i < 5; i++) {
        if (suit_of(c[i]) != suit_of(c[0])) flush = 0;
        if (rank_of(c[i]) != rank_of(c[0]) + i) straight = 0;
    }
    if (rank_of(c[4]) == 12) straight = 0;       /* a run stops at the ace */
    if (straight && flush) { p.kind = K_SFLUSH; p.key = top; return p; }
    if (rank_of(c[0]) == rank_of(c[3]) || rank_of(c[1]) == rank_of(c[4])) {
        p.kind = K_FOUR; p.key = value_of(c[2]); return p;
    }
    if ((rank_of(c[0]) == rank_of(c[2]) && rank_of(c[3]) == rank_of(c[4])) ||
        (rank_of(c[0]) == rank_of(c[1]) && rank_of(c[2]) == rank_of(c[4]))) {
        p.kind = K_FULL; p.key = value_of(c[2]); return p;
    }
    if (flush) { p.kind = K_FLUSH; p.key = top; return p; }
    if (straight) { p.kind = K_STRAIGHT; p.key = top; return p; }
    return p;
}

/* five-card hands rank by kind; the others only meet their own kind */
static int beats(Play a, Play b)
{
    if (b.kind == K_NONE) return 1;
    if (a.len != b.len) return 0;
    if (a.len == 5 && a.kind != b.kind) return a.kind > b.kind;
    return a.kind == b.kind && a.key > b.key;
}

/* ---------- choosing cards ---------- */
static int lowest_card(void) { return 3; }

/* all plays of the hand of a length, calling back each; stops when the callback says so */
static int each_play(int seat, int len, int (*take)(const int *cards, int n, void *ctx), void *ctx)
{
    int *h = G.hand[seat], n = G.n[seat], c[5];
    if (len == 1) { for (int i = 0; i < n; i++) { c[0] = h[i]; if (take(c, 1, ctx)) return 1; } return 0; }
    if (len == 2) {
        for (int i = 0; i < n; i++) for (int j = i + 1; j < n; j++) { c[0] = h[i]; c[1] = h[j]; if (take(c, 2, ctx)) return 1; }
        return 0;
    }
    if (len == 3) {
        for (int i = 0; i < n; i++) for (int j = i + 1; j < n; j++) for (int k = j + 1; k < n; k++) {
            c[0] = h[i]; c[1] = h[j]; c[2] = h[k]; if (take(c, 3, ctx)) return 1;
        }
        return 0;
    }
    for (int a = 0; a < n; a++) for (int b = a + 1; b < n; b++) for (int d = b + 1; d < n; d++)
        for (int e = d + 1; e < n; e++) for (int f = e + 1; f < n; f++) {
            c[0] = h[a]; c[1] = h[b]; c[2] = h[d]; c[3] = h[e]; c[4] = h[f];
            if (take(c, 5, ctx)) return 1;
        }
    return 0;
}

static int check(int seat, const int *cards, int n);

typedef struct { int seat, best[5], n; Play bestplay; } Search;
static int consider(const int *cards, int n, void *ctx)
{
    Search *s = ctx;
    Play p = classify(cards, n);
    if (p.kind == K_NONE || check(s->seat, cards, n) != E_OK) return 0;
    if (s->n == 0 || beats(s->bestplay, p)) { memcpy(s->best, cards, n * sizeof(int)); s->n = n; s->bestplay = p; }
    return 0;
}

/* the smallest play that the rules accept: when leading, the smallest single, pair or triple */
static int find_play(int seat, int *out)
{
    Search s = {seat, {0}, 0, {0, 0, 0}};
    int leading = G.lastn == 0 || G.lastseat == seat;
    if (leading) {
        for (int len = 1; len <= 5 && s.n == 0; len++) if (len != 4) each_play(seat, len, consider, &s);
        if (s.n == 0) return 0;
        /* a lead keeps the lowest card's pair or triple together */
        int c[5], m = 0, r = rank_of(s.best[0]);
        for (int i = 0; i < G.n[seat] && m < 3; i++) if (rank_of(G.hand[seat][i]) == r) c[m++] = G.hand[seat][i];
        if (m == 3 && !G.triples) m = 2;
        if (check(seat, c, m) == E_OK) { memcpy(out, c, m * sizeof(int)); return m; }
        memcpy(out, s.best, s.n * sizeof(int));
        return s.n;
    }
    each_play(seat, G.lastn, consider, &s);
    memcpy(out, s.best, s.n * sizeof(int));
    return s.n;
}

/* ---------- the rules of a play ---------- */
static int holds(int seat, const int *cards, int n)
{
    for (int i = 0; i < n; i++) {
        int found = 0;
        for (int j = 0; j < G.n[seat]; j++) if (G.hand[seat][j] == cards[i]) found = 1;
        for (int j = 0; j < i; j++) if (cards[j] == cards[i]) found = 0;
        if (!found) return 0;
    }
    return 1;
}

static int check(int seat, const int *cards, int n)
{
    int leading = G.lastn == 0 || G.lastseat == seat;
    if (n == 0) return leading ? E_TYPE : E_OK;
    if (!holds(seat, cards, n)) return E_TYPE;
    Play p = classify(cards, n);
    if (p.kind == K_NONE) return E_TYPE;
    if (p.kind == K_TRIPLE && !G.triples) return E_TRIPLE;
    if (G.first_play) {
        int has = 0;
        for (int i = 0; i < n; i++) if (cards[i] == lowest_card()) has = 1;
        if (!has) return E_LOWEST;
    }
    if (!leading && !beats(p, G.lastplay)) return E_WEAK;
    /* with one card left next in turn, a single must be the biggest one */
    if (p.kind == K_SINGLE && G.n[seat % 4 + 1] == 1) {
        for (int i = 0; i < G.n[seat]; i++) if (value_of(G.hand[seat][i]) > p.key) return E_BIGGEST;
    }
    return E_OK;
}

static void end_game(int winner)
{
    G.winner = winner;
    for (int s = 1; s <= 4; s++) {
        if (s == winner) continue;
        int left = G.n[s], pay = left * (left == 13 ? 3 : left >= 10 ? 2 : 1);
        G.curr[s] -= pay;
        G.curr[winner] += pay;
    }
    for (int s = 1; s <= 4; s++) G.score[s] += G.curr[s];
    G.state = ST_OVER;
}

static void next_turn(void) { G.turn = G.turn % 4 + 1; G.wait = 2; G.playedn[G.turn] = 0; G.pass[G.turn] = 0; }

static int play(int seat, const int *cards, int n)
{
    int err = check(seat, cards, n);
    if (err != E_OK) return err;
    if (n == 0) {
        G.pass[seat] = 1;
        G.playedn[seat] = 0;
        if (++G.passes == 3) { G.lastn = 0; G.lastplay.kind = K_NONE; }
        next_turn();
        return E_OK;
    }
    for (int i = 0; i < n; i++)
        for (int j = 0; j < G.n[seat]; j++)
            if (G.hand[seat][j] == cards[i]) { G.hand[seat][j] = G.hand[seat][--G.n[seat]]; break; }
    sort_hand(seat);
    memcpy(G.last, cards, n * sizeof(int));
    memcpy(G.played[seat], cards, n * sizeof(int));
    G.playedn[seat] = G.lastn = n;
    G.pass[seat] = 0;
    G.lastplay = classify(cards, n);
    G.lastseat = seat;
    G.passes = 0;
    G.first_play = 0;
    if (G.n[seat] == 0) { end_game(seat); return E_OK; }
    next_turn();
    return E_OK;
}

static void deal(void)
{
    int deck[52];
    for (int i = 0; i < 52; i++) deck[i] = i + 1;
    for (int i = 51; i > 0; i--) { int j = rand() % (i + 1), t = deck[i]; deck[i] = deck[j]; deck[j] = t; }
    for (int s = 1; s <= 4; s++) {
        G.n[s] = 13;
        memcpy(G.hand[s], deck + (s - 1) * 13, 13 * sizeof(int));
        sort_hand(s);
        G.pass[s] = G.playedn[s] = G.curr[s] = 0;
        for (int i = 0; i < 13; i++) if (G.hand[s][i] == lowest_card()) G.turn = s;
    }
    G.state = ST_PLAY;
    G.lastn = 0;
    G.lastseat = 0;
    G.lastplay.kind = K_NONE;
    G.passes = 0;
    G.first_play = 1;
    G.winner = 0;
    G.wait = 2;
}

static int computer_step(void)
{
    int out[5], n;
    if (G.state != ST_PLAY || G.turn == 1) return 0;
    if (--G.wait > 0) return 0;
    n = find_play(G.turn, out);
    play(G.turn, out, n);
    return 1;
}

/* ---------- JNI ---------- */
#define JNI(ret, name) JNIEXPORT ret JNICALL Java_net_melsalia_mj16_GameEngine_##name
static void seed(void) { if (!seeded) { srand((unsigned)time(NULL) ^ 0xcdd); seeded = 1; } }

/* one "name values..." line a field, so a saved game can be read and written by hand */
static const Field fields[] = {
    {"state", &G.state, 1}, {"turn", &G.turn, 1}, {"wait", &G.wait, 1}, {"region", &G.region, 1},
    {"triples", &G.triples, 1}, {"sort", &G.sort, 1}, {"first", &G.first_play, 1}, {"hand", &G.hand[0][0], 70},
    {"n", G.n, 5}, {"last", G.last, 6}, {"lastn", &G.lastn, 1}, {"lastseat", &G.lastseat, 1},
    {"passes", &G.passes, 1}, {"played", &G.played[0][0], 30}, {"playedn", G.playedn, 5}, {"pass", G.pass, 5},
    {"score", G.score, 5}, {"curr", G.curr, 5}, {"winner", &G.winner, 1}, {"players", G.players, 4},
};
#define NFIELDS (int)(sizeof fields / sizeof fields[0])

JNI(jint, cddhaverec)(JNIEnv *env, jobject self)
{
    return file_exists(env, self, "cdd");
}

JNI(jint, cddsavegame)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[4];
    (*env)->GetCharArrayRegion(env, buf, 0, 4, b);
    for (int i = 0; i < 4; i++) G.players[i] = b[i];
    return save_fields(env, self, "cdd", fields, NFIELDS);
}

JNI(jint, cddloadgame)(JNIEnv *env, jobject self)
{
    seed();
    if (!file_exists(env, self, "cdd")) return 0;
    int region = G.region, triples = G.triples;
    memset(&G, 0, sizeof G);
    G.region = region;
    G.triples = triples;
    G.sort = 2;
    for (int s = 1; s <= 4; s++) G.score[s] = 100;
    load_fields(env, self, "cdd", fields, NFIELDS);
    G.lastplay = classify(G.last, G.lastn);
    for (int s = 1; s <= 4; s++) sort_hand(s);
    return 1;
}

JNI(jint, cddgetplayerid)(JNIEnv *env, jobject self, jcharArray buf)
{
    put_ints(env, buf, G.players, 4);
    return 1;
}

JNI(jint, cddsetgamerull)(JNIEnv *env, jobject self, jint rule)
{
    G.region = rule;
    return 1;
}

JNI(jint, cddset3tiao)(JNIEnv *env, jobject self, jint value)
{
    G.triples = value;
    return 1;
}

JNI(jint, cddsetsorttype)(JNIEnv *env, jobject self, jint type)
{
    G.sort = type;
    sort_hand(1);
    return 1;
}

JNI(jint, cddnewgame)(JNIEnv *env, jobject self, jcharArray pkg)
{
    seed();
    for (int s = 1; s <= 4; s++) G.score[s] = 100;
    deal();
    return 1;
}

JNI(jint, cddnewplay)(JNIEnv *env, jobject self, jcharArray pkg)
{
    seed();
    deal();
    return 1;
}

JNI(jint, cddontimer)(JNIEnv *env, jobject self)
{
    return computer_step();
}

/* cards[0] is the count, then the cards; a count of 0 passes. Returns 1 or the refusal. The rule
 * is play, or online check alone, the game server making the play. */
static int judge(JNIEnv *env, jcharArray cards, int (*rule)(int, const int *, int))
{
    jchar b[6];
    int c[5];
    if (G.state != ST_PLAY || G.turn != 1) return E_TYPE;
    (*env)->GetCharArrayRegion(env, cards, 0, 6, b);
    int n = b[0] > 5 ? 6 : b[0];
    if (n > 5) return E_TYPE;
    for (int i = 0; i < n; i++) c[i] = b[i + 1];
    return rule(1, c, n);
}

JNI(jint, cddcheckplaycard)(JNIEnv *env, jobject self, jcharArray cards, jint flag) { return judge(env, cards, play); }

JNI(jint, cddnetcheckplaycard)(JNIEnv *env, jobject self, jcharArray cards, jint flag) { return judge(env, cards, check); }

JNI(jint, cddhintgivecard)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[6] = {0};
    int out[5], n = find_play(1, out);
    if (n == 0) return 0;
    b[0] = (jchar)n;
    for (int i = 0; i < n; i++) b[i + 1] = (jchar)out[i];
    put(env, buf, b, n + 1);
    return 1;
}

JNI(jint, cddgetgameinfo)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[10] = {0};
    b[0] = (jchar)G.state;
    b[1] = (jchar)(G.lastseat ? G.lastseat : G.turn);
    b[2] = (jchar)G.region;
    put(env, buf, b, 10);
    return 1;
}

JNI(jint, cddgetplayerinfo)(JNIEnv *env, jobject self, jint index, jcharArray buf)
{
    jchar b[30] = {0};
    if (index < 1 || index > 4) return 0;
    b[0] = (jchar)G.n[index];
    for (int i = 0; i < G.n[index]; i++) b[11 + i] = (jchar)G.hand[index][i];
    put(env, buf, b, 30);
    return 1;
}

JNI(jint, cddgetgameplayinfo)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[100] = {0};
    int leading = G.lastn == 0 || G.lastseat == G.turn;
    b[0] = (jchar)(G.lastn ? point_of(G.lastplay.key / 4) : 0);
    b[2] = (jchar)G.lastplay.kind;
    b[3] = (jchar)(leading ? 3 : 0);
    b[4] = (jchar)(G.lastplay.key % 4);
    b[5] = (jchar)G.region;
    b[7] = (jchar)G.turn;
    int pos = 20;
    for (int s = 1; s <= 4; s++) {
        b[pos++] = (jchar)!G.pass[s];
        b[pos++] = (jchar)G.playedn[s];
        for (int i = 0; i < G.playedn[s]; i++) b[pos++] = (jchar)G.played[s][i];
    }
    put(env, buf, b, 100);
    return 1;
}

JNI(jint, cddgetgamebuttoninfo)(JNIEnv *env, jobject self, jcharArray buf)
{
    jchar b[30] = {0};
    int mine = G.state == ST_PLAY && G.turn == 1, leading = G.lastn == 0 || G.lastseat == 1;
    b[0] = G.state == ST_OVER;
    for (int i = 5; i <= 7; i++) b[i] = (jchar)mine;
    b[24] = (jchar)mine;
    b[25] = (jchar)(mine && !leading);
    b[26] = (jchar)mine;
    put(env, buf, b, 30);
    return 1;
}

JNI(jint, cddgetgamepalyerscore)(JNIEnv *env, jobject self, jintArray scores)
{
    static const int order[4] = {1, 2, 4, 3};   /* S, E, W, N */
    jint v[8];
    for (int i = 0; i < 4; i++) { v[i * 2] = G.curr[order[i]]; v[i * 2 + 1] = G.score[order[i]]; }
    (*env)->SetIntArrayRegion(env, scores, 0, 8, v);
    return 1;
}

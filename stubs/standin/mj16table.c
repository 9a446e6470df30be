/*
 * Stand-in for the game server's mahjong table: the player sits in seat 0 and libmj16's own rules,
 * which this file includes, play the other three seats. It reads the player's frames on stdin and
 * writes the table's on stdout, as src/main/jni/mj16.c names them; standin.GameServer runs it for
 * each seated player and passes the frames on. Its 'g' deals the next hand, and is refused while
 * one is in play. It ends when stdin closes or the game is over.
 */
#include <poll.h>

#include "../../src/main/jni/mj16.c"

static void send_state(void)
{
    unsigned char b[32 * 126] = {0}, f[FRAME];
    int len = state_bytes(b, 0);
    for (int part = 0; part * 126 < len; part++) {
        memset(f, 0, FRAME);
        f[0] = (part + 1) * 126 >= len ? 3 : 11;
        f[1] = (unsigned char)part;
        memcpy(f + 3, b + part * 126, 126);
        fwrite(f, 1, FRAME, stdout);
    }
    fflush(stdout);
}

static void reply(char type, int code, const char *text)
{
    unsigned char f[FRAME] = {0};
    f[0] = (unsigned char)type;
    f[1] = (unsigned char)code;
    snprintf((char *)f + 2, FRAME - 2, "%s", text);
    fwrite(f, 1, FRAME, stdout);
    fflush(stdout);
}

int main(void)
{
    static const int button[6] = {B_PASS, -1, B_PENG, B_GANG, B_HU, B_CHI};
    struct pollfd in = {0, POLLIN, 0};
    unsigned char f[FRAME];
    seed();
    G.speed = 3;
    for (;;) {
        if (poll(&in, 1, 10) <= 0) {
            if (tick()) send_state();
            continue;
        }
        if (!read_frame(0, f)) return 0;
        if (f[0] == 'g' && (G.phase == PH_PLAY || G.phase == PH_DICE)) {
            reply('g', 5, "你已经在游戏中"); /* already in a game */
            continue;
        }
        if (f[0] == 'g' && G.ranking) {
            reply('f', 0, ""); /* game over */
            return 0;
        }
        if (f[0] == 'g') {
            if (G.hand_no) Java_net_melsalia_mj16_GameEngine_newplay(NULL, NULL, NULL);
            else Java_net_melsalia_mj16_GameEngine_newgame(NULL, NULL, NULL);
        } else if (f[0] == 1 && f[3] < 6 && button[f[3]] >= 0) {
            choose(button[f[3]], f[4] > 0, f[4] - 1);
        } else if (f[0] == 2) {
            if (f[4] == 2) G.p[0].ting = 2;
            play_tile(kind_of(f[3] / 36, f[3] % 36 + 1));
        }
        send_state();
    }
}

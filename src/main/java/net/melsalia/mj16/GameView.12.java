package net.melsalia.mj16;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import app.mj16.callbacks.CharPair;
import app.mj16.callbacks.GameDrawThread;
import app.mj16.callbacks.GameTimerTask2;
import com.melsalia.utils.Utils;
import java.util.Timer;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    public BitButton MoGangButton;
    public Bitmap backdrop;
    public Bitmap bgBottom;
    public Bitmap bgCenter;
    public Bitmap bgTop;
    public GameDrawThread drawThread;
    public final GameEngine engine;
    public final Game game;
    public java.util.Timer timer;
    public Bitmap[] tileBitmaps;
    public final boolean[] playerFlags = new boolean[4];
    public final int[] buhuaCounts = new int[4];
    public boolean roundFlag = false;
    public int selectState = 0;
    public boolean highlightSelected = false;
    public boolean cardDragged = false;
    public boolean cardRaised = false;
    public boolean muteVoice;
    public boolean buttonOverride;
    public int hoverIndex;
    public final Context context;
    public final CharPair selectedTile;

    public void operatePlayCard() {
        if (engine.onlineMode) {
            if (MoGangButton.Visibled && !buttonOverride) {
                return;
            }
            char[] packet = new char[129];
            for (int k = 0; k < 129; k++) {
                packet[k] = '\0';
            }
            // message type 2: play a tile; the tile code goes in slot 3
            packet[0] = '\u0002';
            packet[3] = (char) MjToChar(game.players[0].PlayedMj);
            engine.sendmsg(packet);
            game.myTurn = false;
            Log.v("123", "sendmsg");
            char playedValue = game.players[0].PlayedMj.first;
            GetGameInfo();
            return;
        }
        char[] tile = new char[10];
        CharPair played = game.players[0].PlayedMj;
        tile[0] = played.first;
        tile[1] = played.second;
        if (engine.playmj(tile) == 1) {
            cardRaised = false;
            cardDragged = false;
            highlightSelected = false;
            selectState = 0;
            hoverIndex = -1;
            game.players[0].SelectIndex = -1;
            GetGameInfo();
            return;
        }
        Message message = Message.obtain();
        message.what = 103;
        message.obj = "\u4e0d\u80fd\u6253\u51fa\u9019\u5f35\u724c\uff01";
        engine.handler.sendMessage(message);
    }

    public int setLoseCount(int getdianpao) {
        int result = 0;
        if (getdianpao < 0) {
            int nLoseCount = engine.nLoseCount + 1;
            engine.nLoseCount = nLoseCount;
            int nNoWinCount = engine.nNoWinCount + 1;
            engine.nNoWinCount = nNoWinCount;
            if (nLoseCount >= 2) {
                engine.nLoseCount = 0;
                engine.nNoWinCount = 0;
                Log.v("123", "beclosemore nlose>=2");
                result = 1;
            } else if (nNoWinCount >= 3) {
                engine.nLoseCount = 0;
                engine.nNoWinCount = 0;
                Log.v("123", "beclosemore nowin>=4");
                result = 1;
            }
        } else if (getdianpao == 0) {
            int nNoWinCount2 = engine.nNoWinCount + 1;
            engine.nNoWinCount = nNoWinCount2;
            if (nNoWinCount2 >= 4) {
                engine.nLoseCount = 0;
                engine.nNoWinCount = 0;
                Log.v("123", "beclosemore nowin>=4");
                result = 1;
            }
        } else {
            engine.nLoseCount = 0;
            engine.nNoWinCount = 0;
        }
        Log.v("123", "beclosemore nlosecount=" + Integer.toString(engine.nLoseCount) + "nnowincount=" + Integer.toString(engine.nNoWinCount));
        return result;
    }

    public void startbyitem(int item) {
        if (item != 0) {
            engine.setdaoju(item != 2 ? 1 : item);
        }
        engine.newplay(context.getPackageName().toCharArray());
        for (int seat = 0; seat < 4; seat++) {
            playerFlags[seat] = false;
            int m_nBuhua = game.players[seat].m_nBuhua;
            buhuaCounts[seat] = m_nBuhua;
        }
        roundFlag = false;
        GetGameInfo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        engine.bneedgameredraw = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        (drawThread = new GameDrawThread(getHolder(), this)).setFlag(true);
        drawThread.start();
        (timer = new Timer()).schedule(new GameTimerTask2(this), 0L, 20L);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        timer.cancel();
        drawThread.setFlag(false);
        boolean retry = true;
        // wait until the draw thread has finished
        while (retry) {
            try {
                drawThread.join();
                retry = false;
            } catch (InterruptedException e) {}
        }
        if (!engine.onlineMode) {
            boolean m_bFapaiAni = game.m_bFapaiAni;
            engine.save();
            if (m_bFapaiAni) {
                Log.v("123", "fapai reload");
                GetGameInfo();
            }
        }
    }

    public void zhenrenyuyin(int kind, int index, boolean skip) {
        if (!muteVoice && MelsaliaApplication.getInstance().soundPool != null && engine.soundEnabled) {
            if (kind != 0) {
                if (kind == 1) {
                    MelsaliaApplication.getInstance().soundPool.play(index + 41);
                    return;
                }
                if (kind == 2) {
                    MelsaliaApplication.getInstance().soundPool.play(index + 32);
                    return;
                }
                if (kind == 3) {
                    MelsaliaApplication.getInstance().soundPool.play(index + 59);
                    return;
                }
                if (kind == 4) {
                    MelsaliaApplication.getInstance().soundPool.play(71);
                    return;
                }
            } else {
                MelsaliaApplication.getInstance().soundPool.play(index + 50);
            }
        }
    }

    // scales an x value from the 800-wide base layout
    public int changePix_X(int screenW, int x) {
        return (x * screenW) / 800;
    }

    // scales a y value from the 480-high base layout
    public int changePix_Y(int screenH, int y) {
        return (y * screenH) / 480;
    }

    public void JoyDraw(Canvas canvas, Bitmap bmp, float x, float y, Paint p, float scale) {
        if (canvas != null && bmp != null && !bmp.isRecycled()) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap bitScale = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            JoyDraw(canvas, bitScale, x, y, null);
            bitScale.recycle();
        }
    }

    public void JoyDrawBlend(Canvas canvas, Bitmap bmp, float x, float y, Paint p, float scale) {
        if (canvas != null && bmp != null && !bmp.isRecycled()) {
            Paint p2 = new Paint();
            p2.setAlpha(120);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap bitScale = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            JoyDrawBlend(canvas, bitScale, x, y, p2);
            bitScale.recycle();
        }
    }

    public void DrawCCMj(Canvas canvas, CharPair cpMj, int x, int y, int nDirection, float fScale) {
        int image = 0;
        if (cpMj.second == 0 && cpMj.first == 0) {
            image = 1;
        } else {
            if (cpMj.second == 0) {
                image = 0;
            } else if (cpMj.second == 1) {
                image = 9;
            } else if (cpMj.second == 2) {
                image = 18;
            } else if (cpMj.second == 3) {
                image = 27;
            } else if (cpMj.second == 4) {
                image = 34;
            }
            image += cpMj.first - 1;
        }
        boolean isSelected = false;
        if (this.highlightSelected && this.selectedTile.first == cpMj.first && this.selectedTile.second == cpMj.second) {
            isSelected = true;
        }
        if (image >= 0 && image < 34) {
            if (nDirection == 0) {
                drawByScale(canvas, this.backdrop, (float) x, (float) y, fScale, isSelected, 0.0f);
                drawByScale(canvas, this.tileBitmaps[image], (float) x, ((float) y) - Utils.changePix_Y_1280(4), fScale * 0.573f, isSelected, 0);
            } else if (nDirection == 1) {
                drawByScale(canvas, this.bgBottom, (float) x, (float) y, fScale, isSelected, 0.0f);
                drawByScale(canvas, this.tileBitmaps[image], ((float) x) + Utils.changePix_X_1280(14), ((float) y) - Utils.changePix_Y_1280(62), fScale * 0.573f, isSelected, 270.0f);
            } else if (nDirection == 2) {
                drawByScale(canvas, this.bgTop, (float) x, (float) y, fScale, isSelected, 0.0f);
                drawByScale(canvas, this.tileBitmaps[image], ((float) x) - Utils.changePix_X_1280(47), ((float) y) - Utils.changePix_Y_1280(72), fScale * 0.573f, isSelected, 180.0f);
            } else if (nDirection == 3) {
                drawByScale(canvas, this.bgCenter, (float) x, (float) y, fScale, isSelected, 0.0f);
                drawByScale(canvas, this.tileBitmaps[image], ((float) x) - Utils.changePix_X_1280(50), ((float) y) - Utils.changePix_Y_1280(14), fScale * 0.573f, isSelected, 90.0f);
            }
        }
    }
}

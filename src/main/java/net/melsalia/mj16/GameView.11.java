package net.melsalia.mj16;

import app.mj16.callbacks.CharPair;
import app.mj16.callbacks.DismissDialogListener;
import app.mj16.callbacks.EmptyClickListener;
import app.mj16.callbacks.GameButton24HideListener;
import app.mj16.callbacks.GameButtonsHideListener;
import app.mj16.callbacks.GameSaveDialogListener;
import app.mj16.callbacks.MjPlayerState;
import app.mj16.callbacks.NoOpDialogListener;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.sounds.ChinaMjSoundPool;
import com.melsalia.utils.TLog;
import java.util.Calendar;
import java.util.Random;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    public final Context context;
    public final GameEngine engine;
    public final Game game;

    public BitButtonArray buttons;
    public boolean canAct;
    public final boolean[] buhuaReady = new boolean[4];
    public final int[] buhuaCounts = new int[4];
    public boolean bTingMode = false;
    public boolean adEnabled = true;
    public int animStep = 0;
    public boolean dragging;
    public final CharPair[] tileSlots = new CharPair[40];
    public final int[] mayHuCounts = new int[40];
    public boolean hasSelection = false;
    public final int[] avatarIds = new int[4];
    public boolean animating = false;
    public final boolean[] cardMarked = new boolean[20];
    public boolean adShowing = false;
    public int selectedIndex;
    public BitButton actionButton;
    public boolean hideItemUsed = false;
    public int frameCounter2 = 0;
    public final int maxHints;
    public boolean adClosable;
    public int delayTicks;
    public boolean gameOver;
    public final CharPair selectedTile;
    public long startTime;
    public int currentTurn;
    public int hintState;
    public int countdown;
    public boolean inputLocked;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (inputLocked) return true;
        if (event.getAction() == 0) {
            dragging = false;
            final int buttonIndex = buttons.OnClick((int) event.getX(), (int) event.getY());
            if (-1 == buttonIndex && 2 == game.dealerSeat) {
                if (game.m_bRanking) {
                    engine.bneedgameredraw = false;
                    return false;
                }

                adEnabled = false;
                engine.handler.sendEmptyMessage(61);
                myDraw();
                engine.bneedgameredraw = true;
                return true;
            } else {
                if (buttonIndex >= 0) {
                    engine.bneedgameredraw = true;
                    return true;
                }
                if (adShowing) {
                    engine.bneedgameredraw = true;
                    adShowing = false;
                    return false;
                }

                if (buttonIndex < 0) {
                    game.players[0].SelectIndex = -1;

                    if (buttons.GetButton(21).Visibled) {
                        // picking up to three tiles for the swap item
                        game.players[0].SelectIndex = GetChoose((int) event.getX(), (int) event.getY());
                        if (game.players[0].SelectIndex >= 0 && game.players[0].SelectIndex <= game.players[0].CardNum) {
                            if (game.players[0].m_bSelected[game.players[0].SelectIndex] == false) {
                                int count3 = 0;
                                for (int i2 = 0; i2 <= game.players[0].CardNum; ++i2) {
                                    if (game.players[0].m_bSelected[i2] == true) {
                                        ++count3;
                                    }
                                }
                                if (count3 < 3) {
                                    if (!inputLocked && MelsaliaApplication.getInstance().soundPool != null && engine.ready) {
                                        MelsaliaApplication.getInstance().soundPool.play(18);
                                    }
                                    game.players[0].m_bSelected[game.players[0].SelectIndex] = true;
                                }
                            } else {
                                game.players[0].m_bSelected[game.players[0].SelectIndex] = false;
                                if (!inputLocked && MelsaliaApplication.getInstance().soundPool != null && engine.ready) {
                                    MelsaliaApplication.getInstance().soundPool.play(18);
                                }
                            }
                            engine.bneedgameredraw = true;
                            return false;
                        }
                        return false;
                    } else {
                        if ((game.players[0].bAutoPlay || game.players[0].bReady) && game.players[0].bting == false && 2 != game.dealerSeat) {
                            game.players[0].SelectIndex = GetChoose((int) event.getX(), (int) event.getY());
                            if (game.players[0].SelectIndex >= 0 && game.players[0].SelectIndex <= game.players[0].CardNum) {
                                if (game.players[0].m_bEnabled[game.players[0].SelectIndex] == false) {
                                    game.players[0].SelectIndex = -1;
                                }
                            } else {
                                game.players[0].SelectIndex = -1;
                            }

                            Log.v("123", "game.Player[PS].SelectIndex=" + Integer.toString(game.players[0].SelectIndex));

                            if (game.players[0].bReady) {
                                if (engine.bOnline == true) {
                                    int result = engine.chimj(game.players[0].SelectIndex);
                                    if (result == 2) {
                                        final char[] buffer4 = new char[129];
                                        for (int i3 = 0; i3 < 129; ++i3) {
                                            buffer4[i3] = '\0';
                                        }
                                        buffer4[0] = '\u0001';
                                        buffer4[3] = '\u0002';
                                        engine.sendmsg(buffer4);
                                        GetGameInfo();
                                    }
                                } else {
                                    final char[] buffer5 = new char[10];
                                    buffer5[0] = '\u0001';
                                    buffer5[1] = '\u0001';
                                    buffer5[2] = (char) game.players[0].SelectIndex;
                                    engine.chooseaction(buffer5);
                                    GetGameInfo();
                                }
                                engine.bneedgameredraw = true;
                                return false;
                            } else {
                                if (game.players[0].bAutoPlay) {
                                    TLog.v("onTouchEvent", "m_bChi access");
                                    if (true == engine.bOnline) {
                                        int chimjResult;
                                        chimjResult = engine.chimj(game.players[0].SelectIndex);
                                        if (chimjResult == 1) {
                                            final char[] buffer6 = new char[129];
                                            for (int i4 = 0; i4 < 129; ++i4) {
                                                buffer6[i4] = '\0';
                                            }
                                            buffer6[0] = '\u0001';
                                            buffer6[3] = '\u0005';
                                            engine.sendmsg(buffer6);
                                        }
                                    } else {
                                        final char[] buffer7 = new char[10];
                                        buffer7[0] = '\u0006';
                                        buffer7[1] = '\u0001';
                                        buffer7[2] = (char) game.players[0].SelectIndex;
                                        engine.chooseaction(buffer7);
                                        GetGameInfo();
                                        ProcessTingList();
                                    }
                                    engine.bneedgameredraw = true;
                                    return false;
                                } else {
                                    engine.bneedgameredraw = true;
                                    return false;
                                }
                            }
                        } else {
                            canAct = false;

                            if ((buttons.GetButton(3).Visibled) && (game.currentSeat == 0)) {
                                if (!buttons.GetButton(2).Enabled) {
                                    Log.v("123", "bonlyting = true");
                                    canAct = true;

                                    if (buttons.GetButton(2).Enabled) {
                                        Log.v("123", "bthu = true");

                                    } else {
                                        Log.v("123", "bthu = false");
                                    }
                                }
                            }

                            if (game.dealerSeat == 1 && game.isPlaying) {

                                if (game.players[0].bHand) {
                                    boolean rc = ChooseMj((int) event.getX(), (int) event.getY());

                                    if (rc) {
                                        dragging = true;
                                        game.players[0].SelectIndex = GetChoose((int) event.getX(), (int) event.getY());

                                        // a second tap on the same tile plays it
                                        if (engine.bAutoPlay && hasSelection && selectedIndex == game.players[0].SelectIndex) {

                                            if (engine.bOnline == true) {
                                                if (actionButton.Visibled && !canAct) {
                                                    return false;
                                                } else {

                                                    final char[] buffer8 = new char[129];
                                                    for (int i5 = 0; i5 < 129; ++i5) {
                                                        buffer8[i5] = '\0';
                                                    }
                                                    buffer8[0] = '\u0002';
                                                    buffer8[3] = (char) MjToChar(game.players[0].PlayedMj);

                                                    engine.sendmsg(buffer8);
                                                    game.isPlaying = false;
                                                    Log.v("123", "sendmsg");
                                                    char OutMJ2 = game.players[0].PlayedMj.first;
                                                    GetGameInfo();

                                                    animating = false;
                                                    hasSelection = false;
                                                    animStep = 0;
                                                    selectedIndex = -1;
                                                    game.players[0].SelectIndex = -1;

                                                }
                                            } else {

                                                if (actionButton.Visibled && !canAct) {
                                                    return false;
                                                } else {
                                                    final char[] buffer9 = new char[10];
                                                    buffer9[0] = game.players[0].PlayedMj.first;
                                                    buffer9[1] = game.players[0].PlayedMj.second;

                                                    int rc2 = engine.playmj(buffer9);

                                                    if (rc2 == 1) {
                                                        hideItemUsed = false;
                                                        animating = false;
                                                        hasSelection = false;

                                                        animStep = 0;
                                                        selectedIndex = -1;
                                                        game.players[0].SelectIndex = -1;
                                                        GetGameInfo();
                                                    } else {
                                                        final Message ms2 = Message.obtain();
                                                        ms2.what = 103;
                                                        ms2.obj = "不能打出這張牌！";
                                                        engine.handler.sendMessage(ms2);
                                                    }
                                                }
                                            }

                                            if (!inputLocked) {
                                                final ChinaMjSoundPool soundPool3 = MelsaliaApplication.getInstance().soundPool;
                                            }
                                            myDraw();
                                            engine.bneedgameredraw = false;
                                            return false;
                                        } else {
                                            hasSelection = true;
                                            selectedIndex = game.players[0].SelectIndex;

                                            CopyMj(selectedTile, game.players[0].PlayedMj);

                                            if (hasSelection && animating && game.players[0].SelectIndex >= 0 && game.players[0].SelectIndex <= game.players[0].CardNum && cardMarked[game.players[0].SelectIndex]) {
                                                if (game.players[0].SelectIndex < game.players[0].CardNum) {
                                                    CopyMj(selectedTile, game.players[0].Mj[game.players[0].SelectIndex]);
                                                } else {
                                                    CopyMj(selectedTile, game.players[0].HandMj);
                                                }
                                                GetMayHu(selectedTile.second, selectedTile.first);
                                            } else {
                                                animStep = 0;
                                            }

                                            if (engine.bAutoPlay) {
                                                if (!inputLocked) {
                                                    final ChinaMjSoundPool soundPool4 = MelsaliaApplication.getInstance().soundPool;
                                                }
                                                myDraw();
                                                engine.bneedgameredraw = false;
                                                return false;
                                            } else {
                                                engine.bneedgameredraw = false;

                                                myDraw();

                                                return true;
                                            }
                                        }
                                    } else {
                                        game.players[0].SelectIndex = -1;
                                        hasSelection = false;
                                        selectedIndex = -1;
                                        animStep = 0;
                                        engine.bneedgameredraw = true;
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    final int dealerSeat = game.dealerSeat;
                }
            }
        } else if (event.getAction() == 2) {
            buttons.OnMove((int) event.getX(), (int) event.getY());
            if (dragging == true) {
                if (engine.bAutoPlay != true) {
                    final int nIndex = game.players[0].SelectIndex;
                    game.players[0].SelectIndex = GetChoose((int) event.getX(), (int) event.getY());
                    selectedIndex = game.players[0].SelectIndex;
                    if (nIndex != selectedIndex) {
                        hasSelection = false;
                        if (selectedIndex >= 0 && selectedIndex < game.players[0].CardNum) {
                            hasSelection = true;
                            CopyMj(selectedTile, game.players[0].Mj[selectedIndex]);
                        } else if (selectedIndex == game.players[0].CardNum) {
                            hasSelection = true;
                            CopyMj(selectedTile, game.players[0].HandMj);
                        }

                        if (hasSelection && animating && game.players[0].SelectIndex >= 0 && game.players[0].SelectIndex <= game.players[0].CardNum && cardMarked[game.players[0].SelectIndex]) {
                            GetMayHu(selectedTile.second, selectedTile.first);
                        } else {
                            animStep = 0;
                        }

                        myDraw();
                        engine.bneedgameredraw = false;
                    }
                }
            }
        } else if (event.getAction() == 1) {
            engine.bneedgameredraw = true;
            if (game.dealerSeat == 2) {
                if (!adEnabled) {
                    adEnabled = true;
                    myDraw();
                    engine.bneedgameredraw = true;
                    return super.onTouchEvent(event);
                }
                adEnabled = true;
            }

            final int buttonIndex = buttons.OnMouseUp((int) event.getX(), (int) event.getY());

            if (buttonIndex == 5) {
                buttons.GetButton(5).Visibled = false;
                buttons.GetButton(29).Visibled = false;
                adEnabled = true;
                frameCounter2 = 0;
                InitLast();

                if (engine.bOnline == true) {
                    final char[] buffer10 = new char[129];
                    for (int i6 = 0; i6 < 129; ++i6) {
                        buffer10[i6] = '\0';
                    }
                    buffer10[0] = 'g';
                    engine.sendmsg(buffer10);
                    return super.onTouchEvent(event);
                } else {
                    int endScore = 0;
                    String s = "";
                    for (int i5 = 0; i5 < 4; ++i5) {
                        if (game.players[i5].score <= 0) {
                            if (i5 == 0) {
                                endScore = 1;
                                s = "你";
                            } else {
                                s = endScore != 0 ? (s + "和" + game.players[i5].name) : game.players[i5].name;
                                endScore = 1;
                            }
                        }
                    }

                    engine.handler.sendEmptyMessage(62);

                    if (game.dealerSeat == 2) {

                        final Calendar c2 = Calendar.getInstance();
                        String strTemp = Integer.toString(c2.get(1)) + "-" + Integer.toString(c2.get(2) + 1) + "-" + Integer.toString(c2.get(5));
                        if (strTemp.equals(engine.strServerAddress)) {
                            adClosable = false;
                        } else if (engine.bPrizeAvailable || engine.bPrizeTaken) {
                            if (engine.bPrizeAvailable) {
                                adClosable = true;
                            }
                        } else {
                            engine.handler.sendEmptyMessage(23);
                        }

                        hintState = 0;

                        if (game.scoreDelta == 0) {
                            int huSeat = -1;
                            for (int n5 = 0; n5 < 4; ++n5) {
                                if (game.players[n5].bhu == true) {
                                    huSeat = n5;
                                }
                            }

                            if (huSeat == -1) {
                                hintState = 3;
                                engine.nLoseCount = 0;
                                engine.nNoWinCount = 0;
                            } else if (huSeat == 0) {
                                hintState = 2;
                                engine.nLoseCount = 0;
                                engine.nNoWinCount = 0;
                            }
                        }

                        if (hintState == 0) {
                            hintState = setLoseCount(game.players[0].currscore);
                        }

                        engine.handler.sendEmptyMessage(29);
                        if (adClosable && engine.bPrizeAvailable && hintState > 0 && !isGameOver()) {
                            startTime = c2.getTime().getTime();
                            gameOver = true;
                            countdown = 5;
                            currentTurn = new Random().nextInt() % 2;
                            buttons.GetButton(31).Visibled = gameOver;
                            buttons.GetButton(30).Visibled = gameOver;
                            engine.initgame();
                            GetGameInfo();

                            buttons.GetButton(5).Visibled = false;
                            buttons.GetButton(29).Visibled = false;
                            engine.bneedgameredraw = true;
                            return true;
                        }
                        engine.newplay(context.getPackageName().toCharArray());
                    } else {
                        game.players[3].score = 18888;
                        game.players[2].score = 18888;
                        game.players[1].score = 18888;
                        game.players[0].score = 18888;
                        engine.newgame(context.getPackageName().toCharArray());
                    }
                    for (int i7 = 0; i7 < 4; ++i7) {
                        buhuaReady[i7] = false;
                        buhuaCounts[i7] = game.players[i7].m_nBuhua;
                    }
                    bTingMode = false;
                    GetGameInfo();
                    engine.bneedgameredraw = true;
                }
            }

            if (buttonIndex == 29) {
                buttons.GetButton(5).Visibled = false;
                buttons.GetButton(29).Visibled = false;
                adEnabled = true;
                frameCounter2 = 0;
                engine.handler.sendEmptyMessage(62);
                InitLast();

                if (engine.bOnline == true) {
                    final char[] buffer11 = new char[129];
                    for (int i8 = 0; i8 < 129; ++i8) {
                        buffer11[i8] = '\0';
                    }
                    buffer11[0] = 'g';
                    engine.sendmsg(buffer11);
                    return super.onTouchEvent(event);
                } else {
                    int loserFound = 0;
                    String s2 = "";
                    for (int i9 = 0; i9 < 4; ++i9) {
                        if (game.players[i9].score <= 0) {
                            if (i9 == 0) {
                                loserFound = 1;
                                s2 = "你";
                            } else {
                                s2 = ((loserFound != 0) ? (s2 + "和" + game.players[i9].name) : game.players[i9].name);
                                loserFound = 1;
                            }
                        }
                    }
                    if (game.dealerSeat != 2) {

                        game.players[3].score = 18888;
                        game.players[2].score = 18888;
                        game.players[1].score = 18888;
                        game.players[0].score = 18888;
                        engine.newgame(context.getPackageName().toCharArray());
                    } else {
                        adClosable = false;

                        final Calendar c4 = Calendar.getInstance();
                        String s3 = Integer.toString(c4.get(1)) + "-" + Integer.toString(c4.get(2) + 1) + "-" + Integer.toString(c4.get(5));
                        if (s3.equals(engine.strServerAddress)) {
                            adClosable = false;
                        } else if (engine.bPrizeAvailable || engine.bPrizeTaken) {
                            if (engine.bPrizeAvailable) {
                                adClosable = true;
                            }
                        } else {
                            engine.handler.sendEmptyMessage(23);
                        }
                        if (adClosable) {
                            engine.initgame();
                            buttons.GetButton(24).Visibled = true;
                        } else {
                            engine.newplay(context.getPackageName().toCharArray());
                        }
                    }
                    for (int i10 = 0; i10 < 4; ++i10) {
                        buhuaReady[i10] = false;
                        buhuaCounts[i10] = game.players[i10].m_nBuhua;
                    }
                    bTingMode = false;
                    GetGameInfo();
                    engine.bneedgameredraw = true;
                }
            } else if (buttonIndex == 30) {
                gameOver = false;
                buttons.GetButton(30).Visibled = gameOver;
                buttons.GetButton(31).Visibled = gameOver;
                engine.nRoundState = 3;
                if (currentTurn != 0) {
                    engine.nRoundState = 2;
                }
                engine.handler.sendEmptyMessage(58);
            } else if (buttonIndex == 31) {
                gameOver = false;
                buttons.GetButton(30).Visibled = gameOver;
                buttons.GetButton(31).Visibled = gameOver;
                startbyitem(0);
            } else if (buttonIndex != 0 && buttonIndex != 1 && buttonIndex != 2 && buttonIndex != 3 && buttonIndex != 6 && buttonIndex != 7) {
                if (buttonIndex == 8) {
                    if (game.m_bRanking && engine.bOnline == false) {
                        engine.save();
                        engine.handler.sendEmptyMessage(1);
                        return false;
                    } else {
                        new AlertDialog.Builder(context).setIcon(2131165565).setTitle("臺灣麻將16張").setMessage("結束遊戲返回主菜單嗎?").setNegativeButton("取消", new NoOpDialogListener()).setPositiveButton("確定", new GameSaveDialogListener(this)).show();
                    }
                } else if (buttonIndex == 9) {
                    engine.handler.sendEmptyMessage(105);
                    return false;
                } else if (buttonIndex == 10) {

                    buttons.GetButton(10).Visibled = false;
                    buttons.GetButton(9).Visibled = true;
                    engine.ready = true;
                    return false;
                } else if (buttonIndex == 11) {
                    if (frameCounter2 > 0) {
                        --frameCounter2;
                        return false;
                    }
                    return false;
                } else if (buttonIndex == 12) {
                    // seat that won the hand, -1 if none
                    int winnerSeat = 0;
                    while (true) {
                        if (winnerSeat >= 4) {
                            winnerSeat = -1;
                            break;
                        }
                        if (game.players[winnerSeat].bhu) {
                            break;
                        }
                        ++winnerSeat;
                    }
                    if (-1 != winnerSeat) {
                        final MjPlayerState player = game.players[winnerSeat];
                        if (player != null) {
                            int count4 = 0;
                            for (int i11 = 1; i11 < 40; ++i11) {
                                if (player.tileSeen[i11] == true) {
                                    ++count4;
                                }
                            }
                            if (count4 - frameCounter2 >= maxHints + 1) {
                                ++frameCounter2;
                                return false;
                            }
                            return false;
                        }
                    }
                    return false;
                } else if (buttonIndex == 13) {
                    final char[] buffer12 = new char[10];
                    buffer12[0] = '\u0006';
                    buffer12[1] = '\u0001';
                    buffer12[2] = (char) game.players[0].GetMjIdx(game.fixedHand.second, game.fixedHand.first - 2);
                    engine.chooseaction(buffer12);
                    GetGameInfo();
                    ProcessTingList();
                } else if (buttonIndex == 14) {
                    final char[] buffer13 = new char[10];
                    buffer13[0] = '\u0006';
                    buffer13[1] = '\u0001';
                    buffer13[2] = (char) game.players[0].GetMjIdx(game.fixedHand.second, game.fixedHand.first - 1);
                    engine.chooseaction(buffer13);
                    GetGameInfo();
                    ProcessTingList();
                } else if (buttonIndex == 15) {
                    final char[] buffer14 = new char[10];
                    buffer14[0] = '\u0006';
                    buffer14[1] = '\u0001';
                    buffer14[2] = (char) game.players[0].GetMjIdx(game.fixedHand.second, game.fixedHand.first + 1);
                    engine.chooseaction(buffer14);
                    GetGameInfo();
                    ProcessTingList();
                } else if (buttonIndex == 16) {
                    bTingMode = true;
                    engine.speedup();
                    GetGameInfo();
                } else if (buttonIndex == 17) {
                    adShowing = !adShowing;
                    if (adShowing) {
                        engine.nCountdownSec = 0L;

                        final Calendar c5 = Calendar.getInstance();
                        String Localtime2 = Integer.toString(c5.get(1)) + "-" + Integer.toString(c5.get(2) + 1) + "-" + Integer.toString(c5.get(5));

                        if (!Localtime2.equals(engine.strLastMessage)) {
                            engine.strLastMessage = Localtime2;
                            engine.roomId = 0;
                        }

                        if (engine.bPrizeAvailable || engine.bPrizeTaken) {
                            if (engine.bPrizeAvailable) {
                                engine.nCountdownSec = 600L - (c5.getTime().getTime() - engine.startTime) / 1000L;
                            }
                            return false;
                        }
                        engine.handler.sendEmptyMessage(23);
                        return false;
                    } else {
                        return false;
                    }
                } else if (buttonIndex == 18) {
                    if (engine.nItemCount <= 0) {
                        final String strTemp2 = "沒有道具啦！觀看視頻廣告，免費獲取" + Integer.toString(5) + "個遊戲道具！";
                        final Message ms3 = Message.obtain();
                        ms3.what = 103;
                        ms3.obj = strTemp2;
                        engine.handler.sendMessage(ms3);
                        return false;
                    }

                    int count5 = 0;
                    for (int i12 = 0; i12 < 72; ++i12) {
                        count5 += game.tiles[i12];
                    }

                    if (count5 <= 44) {
                        final Message ms4 = Message.obtain();
                        ms4.what = 103;
                        ms4.obj = "剩下的麻將太少，不能使用換三張道具。";
                        engine.handler.sendMessage(ms4);
                        return false;
                    }

                    buttons.GetButton(21).Visibled = true;
                    buttons.GetButton(22).Visibled = true;

                    for (int i13 = 0; i13 <= game.players[0].CardNum; ++i13) {
                        game.players[0].m_bSelected[i13] = false;
                    }
                    adShowing = false;
                    engine.bneedgameredraw = true;
                } else if (buttonIndex == 19) {
                    if (engine.nItemCount <= 0) {
                        final String strTemp3 = "沒有道具啦！觀看視頻廣告，免費獲取" + Integer.toString(5) + "個遊戲道具！";
                        final Message ms5 = Message.obtain();
                        ms5.what = 103;
                        ms5.obj = strTemp3;
                        engine.handler.sendMessage(ms5);
                        return false;
                    }
                    --engine.nItemCount;
                    engine.handler.sendEmptyMessage(25);
                    if (!inputLocked && MelsaliaApplication.getInstance().soundPool != null && engine.ready) {
                        MelsaliaApplication.getInstance().soundPool.play(21);
                    }
                    adShowing = false;
                    delayTicks = 500;
                    engine.bneedgameredraw = true;
                    return false;

                } else if (buttonIndex == 20) {
                    if (game.currentSeat != 0 || buttons.GetButton(3).Visibled) {
                        final Message ms6 = Message.obtain();
                        ms6.what = 103;
                        ms6.obj = "請在輪到你出牌的時候使用道具。";
                        engine.handler.sendMessage(ms6);
                        return false;
                    }

                    if (engine.nItemCount <= 0) {
                        final String strTemp4 = "沒有道具啦！觀看視頻廣告，免費獲取" + Integer.toString(5) + "個遊戲道具！";
                        final Message ms7 = Message.obtain();
                        ms7.what = 103;
                        ms7.obj = strTemp4;
                        engine.handler.sendMessage(ms7);
                        return false;
                    }

                    --engine.nItemCount;
                    engine.handler.sendEmptyMessage(25);
                    engine.sethideitem();
                    if (!inputLocked && MelsaliaApplication.getInstance().soundPool != null && engine.ready) {
                        MelsaliaApplication.getInstance().soundPool.play(10);
                    }
                    hideItemUsed = true;
                    adShowing = false;
                    engine.bneedgameredraw = true;
                } else if (buttonIndex == 21) {
                    if (game.currentSeat != 0 || buttons.GetButton(3).Visibled) {
                        final Message ms8 = Message.obtain();
                        ms8.what = 103;
                        ms8.obj = "請在輪到你出牌的時候使用道具。";
                        engine.handler.sendMessage(ms8);
                        return false;
                    }

                    if (engine.nItemCount <= 0) {
                        final String strTemp5 = "沒有道具啦！觀看視頻廣告，免費獲取" + Integer.toString(5) + "個遊戲道具！";
                        final Message ms9 = Message.obtain();
                        ms9.what = 103;
                        ms9.obj = strTemp5;
                        engine.handler.sendMessage(ms9);
                        return false;
                    }

                    int count5 = 0;
                    for (int i14 = 0; i14 < 72; ++i14) {
                        count5 += game.tiles[i14];
                    }

                    if (count5 <= 44) {
                        final Message ms10 = Message.obtain();
                        ms10.what = 103;
                        ms10.obj = "剩下的麻將太少，不能使用換三張道具。";
                        engine.handler.sendMessage(ms10);
                        return false;
                    }

                    // mark the tiles chosen for swapping
                    final char[] buffer15 = new char[20];
                    for (int i15 = 0; i15 < 20; ++i15) {
                        buffer15[i15] = '\0';
                    }

                    int count6 = 0;
                    for (int i16 = 0; i16 < game.players[0].CardNum; ++i16) {
                        if (game.players[0].m_bSelected[i16]) {
                            ++count6;
                            buffer15[i16] = 1;
                        }
                    }

                    if (count6 <= 2 && game.players[0].bHand && game.players[0].m_bSelected[game.players[0].CardNum]) {
                        buffer15[game.players[0].CardNum] = 1;
                    }

                    if (engine.huanpaiitem(buffer15) <= 0) {
                        final Message ms11 = Message.obtain();
                        ms11.what = 103;
                        ms11.obj = "使用道具失败。";
                        engine.handler.sendMessage(ms11);
                    } else {
                        --engine.nItemCount;
                        engine.handler.sendEmptyMessage(25);
                        if (!inputLocked && MelsaliaApplication.getInstance().soundPool != null && engine.ready) {
                            MelsaliaApplication.getInstance().soundPool.play(3);
                        }
                        GetGameInfo();
                    }
                    buttons.GetButton(21).Visibled = false;
                    buttons.GetButton(22).Visibled = false;
                    engine.bneedgameredraw = true;
                } else if (buttonIndex == 22) {
                    buttons.GetButton(21).Visibled = false;
                    buttons.GetButton(22).Visibled = false;
                    engine.bneedgameredraw = true;
                } else if (buttonIndex == 23) {
                    engine.nRoundState = 1;
                    engine.handler.sendEmptyMessage(28);
                } else if (buttonIndex == 25) {
                    new AlertDialog.Builder(context).setIcon(2131165565).setTitle("星河麻將16張").setMessage("觀看視頻使用此道具嗎?").setNegativeButton("取消", new DismissDialogListener()).setPositiveButton("確定", new GameButtonsHideListener(this)).show();
                    engine.bneedgameredraw = true;
                } else if (buttonIndex == 24) {
                    new AlertDialog.Builder(context).setIcon(2131165565).setTitle("星河麻將16張").setMessage("觀看視頻使用此道具嗎?").setNegativeButton("取消", new EmptyClickListener()).setPositiveButton("確定", new GameButton24HideListener(this)).show();
                    engine.bneedgameredraw = true;
                } else if (buttonIndex == 26 || buttonIndex == 28) {
                    buttons.GetButton(24).Visibled = false;
                    if (!adClosable) {
                        engine.handler.sendEmptyMessage(24);
                    }
                    engine.newplay(context.getPackageName().toCharArray());
                    for (int i17 = 0; i17 < 4; ++i17) {
                        buhuaReady[i17] = false;
                        buhuaCounts[i17] = game.players[i17].m_nBuhua;
                    }
                    bTingMode = false;
                    GetGameInfo();
                    engine.bneedgameredraw = true;
                } else {
                    if (buttonIndex == 27) {
                        adClosable = !adClosable;
                        engine.bneedgameredraw = true;
                    }
                }
            } else if (!engine.bOnline) {
                final char[] actionBuffer = new char[10];
                actionBuffer[0] = (char) buttonIndex;
                engine.chooseaction(actionBuffer);
                GetGameInfo();
                if (buttonIndex == 0 || buttonIndex == 6 || buttonIndex == 7 || buttonIndex == 3) {
                    ProcessTingList();
                }
            } else {
                if (buttonIndex == 7) {
                    final char[] localBuffer = new char[10];
                    localBuffer[0] = '\u0007';
                    engine.chooseaction(localBuffer);
                    GetGameInfo();
                    return false;
                }
                // online game: send the chosen action to the server
                final char[] netBuffer = new char[129];
                for (int i18 = 0; i18 < 129; ++i18) {
                    netBuffer[i18] = '\0';
                }
                netBuffer[0] = '\u0001';
                netBuffer[3] = (char) (buttonIndex + 2);
                if (buttonIndex == 3) {
                    netBuffer[3] = '\0';
                }
                if (buttonIndex == 6) {
                    int chicount = engine.chicount();
                    if (chicount == 1) {
                        netBuffer[3] = '\u0005';
                    } else {
                        if (chicount != 0) {
                            GetGameInfo();
                            return false;
                        }
                        netBuffer[3] = '\0';
                    }
                }
                if (buttonIndex == 1) {
                    int gangcount = engine.gangcount();
                    if (gangcount != 5 && gangcount != 1) {
                        if (gangcount == 2) {
                            GetGameInfo();
                            return false;
                        }
                        netBuffer[3] = '\0';
                    }
                }
                engine.sendmsg(netBuffer);
                GetGameInfo();
            }
            if (dragging) {
                dragging = false;
                if (ChooseMj((int) event.getX(), (int) event.getY())) {

                    if (engine.bOnline == true) {
                        if (actionButton.Visibled && !canAct) {
                            return false;
                        } else {
                            final char[] buffer16 = new char[129];
                            for (int j = 0; j < 129; ++j) {
                                buffer16[j] = '\0';
                            }
                            buffer16[0] = '\u0002';
                            buffer16[3] = (char) MjToChar(game.players[0].PlayedMj);
                            engine.sendmsg(buffer16);
                            game.isPlaying = false;

                            Log.v("123", "sendmsg");

                            char OutMJ3 = game.players[0].PlayedMj.first;

                            GetGameInfo();
                        }
                    } else {
                        if (actionButton.Visibled && !canAct) {
                            return false;
                        } else {
                            final char[] buffer17 = new char[10];
                            buffer17[0] = game.players[0].PlayedMj.first;
                            buffer17[1] = game.players[0].PlayedMj.second;

                            int rc2 = engine.playmj(buffer17);

                            if (rc2 == 1) {
                                hideItemUsed = false;
                                animating = false;
                                hasSelection = false;

                                animStep = 0;
                                selectedIndex = -1;
                                game.players[0].SelectIndex = -1;
                                GetGameInfo();

                            } else {
                                final Message ms12 = Message.obtain();
                                ms12.what = 103;
                                ms12.obj = "不能打出這張牌！";
                                engine.handler.sendMessage(ms12);
                            }

                        }
                    }
                }
            }
            dragging = false;
        }
        return super.onTouchEvent(event);
    }

}

package app.mj16.callbacks;

import android.os.Message;

import com.melsalia.utils.TLog;

import java.io.UnsupportedEncodingException;

import net.melsalia.mj16.GameEngine;
import net.melsalia.mj16.GameView;

public final class SocketReceiveTask implements Runnable {

    public final GameEngine engine;

    public SocketReceiveTask(GameEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        TLog.v("123", "mScoketRunnable start");
        GameEngine gm = engine;
        while (true) {
            TLog.v("1", "recvmsg start");
            int rr = gm.recvmsg(gm.packetBuffer);
            gm.receivedBytes += rr;
            TLog.v("1", "recvmsg length=" + Integer.toString(gm.receivedBytes) + "r=" + Integer.toString(rr));
            if (rr <= 0) {
                break;
            }
            TLog.v("123", "result123=" + Integer.toString(rr) + " type=" + Integer.toString(gm.packetBuffer[0]) + " buf2=" + Integer.toString(gm.packetBuffer[1]) + String.valueOf(gm.packetBuffer));
            TLog.v("123", "getgameinfo ok");
            gm.getmsgbuf(gm.smallBuffer);
            TLog.v("123", "msgcount=" + Integer.toString(gm.smallBuffer[0]));
            if (gm.smallBuffer[0] > '\0') {
                char[] msgbuf1 = new char[129];
                for (int i = 0; i < gm.smallBuffer[0] / 129 && 1 + (i + 1) * 129 <= gm.smallBuffer.length; i++) {
                    for (int j = 0; j < 129; j++) {
                        msgbuf1[j] = gm.smallBuffer[1 + i * 129 + j];
                    }
                    TLog.v("msgtype", "msgtype=" + Integer.toString(msgbuf1[0]));
                    GameView gameView;
                    char msgtype = msgbuf1[0];
                    if (msgtype == 'q') {
                        TLog.v("123", "获取房间列表成功。");
                        char[] buf = new char[10];
                        gm.getroominfo(buf);
                        gm.roomCount = buf[0];
                        for (int index = 0; index < gm.roomCount && index < gm.roomNames.length; index++) {
                            gm.roomNames[index] = gm.getroomname(index);
                        }
                        for (int index = 0; index < gm.roomCount; index++) {
                        }
                        int[] oldscore = new int[20];
                        for (int x = 0; x < 20; x++) {
                            oldscore[x] = 0;
                        }
                        gm.getonline(oldscore);
                        for (int x = 0; x < gm.roomCount && x + 1 < oldscore.length && x < gm.playerScores.length; x++) {
                            gm.playerScores[x] = oldscore[x + 1];
                        }
                    } else if (msgtype == 'n' || msgtype == 'o') {
                        int[] oldscore = new int[20];
                        for (int x = 0; x < 20; x++) {
                            oldscore[x] = 0;
                        }
                        gm.getonline(oldscore);
                        for (int x = 0; x < gm.roomCount && x + 1 < oldscore.length && x < gm.playerScores.length; x++) {
                            gm.playerScores[x] = oldscore[x + 1];
                        }
                    } else if (msgtype == 'f') {
                        gm.bGameOver = true;
                        gm.handler.sendEmptyMessage(4);
                    } else if (msgtype == 'w') {
                        TLog.v("123", "119type=" + Integer.toString(msgbuf1[1]));
                        switch (msgbuf1[1]) {
                            case '\u0001':
                                gm.errorMessage = "已經登錄的賬號。";
                                break;
                            case '\u0002':
                                gm.errorMessage = "連接數據庫服務器失敗,請稍後登陸。";
                                break;
                            default:
                                gm.errorMessage = "用戶名或者密碼錯誤。";
                        }
                        TLog.v("123", gm.errorMessage);
                        gm.errorMessage = gm.getmessage();
                        try {
                            gm.errorMessage = new String(gm.errorMessage.getBytes("gbk"), "gbk");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        TLog.v("123", gm.errorMessage);
                        Message message = Message.obtain();
                        message.what = 103;
                        message.obj = gm.errorMessage;
                        gm.handler.sendMessage(message);
                    } else if (msgtype == 'v') {
                        TLog.v("123", "118 type=" + Integer.toString(msgbuf1[1]));
                    } else if (msgtype == '\u000b') {
                        // type 11 is ignored here
                    } else if (msgtype == '\t') {
                        gameView = gm.gameView;
                        if (gameView == null) {
                            gm.handler.sendEmptyMessage(2);
                        }
                    } else if (msgtype == '\r') {
                        TLog.v("123", "msgbuf[0]=9");
                        gm.playerNames[0] = gm.getplayername(0);
                        gm.playerNames[1] = gm.getplayername(1);
                        gm.playerNames[2] = gm.getplayername(2);
                        gm.playerNames[3] = gm.getplayername(3);
                        for (int index = 0; index < 4; index++) {
                            try {
                                gm.playerNames[index] = new String(gm.playerNames[index].getBytes("gbk"), "gbk");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        TLog.v("msgtype", "msgbuf[0]=9 ok" + gm.playerNames[0]);
                    } else if (msgtype == '\f') {
                        TLog.v("123", "msgbuf[0]==12 start");
                        gm.handler.sendEmptyMessage(2);
                        TLog.v("123", "msgbuf[0]==12 ok");
                    } else if (msgtype == 'p') {
                        if (msgbuf1[1] == '\0' && msgbuf1[3] == '\u0001') {
                            TLog.v("123", "获取房间桌子成功。");
                        }
                    } else if (msgtype == 'u') {
                        gm.errorMessage = "妳的遊戲幣不足！";
                        Message message = Message.obtain();
                        message.what = 103;
                        message.obj = gm.errorMessage;
                        gm.handler.sendMessage(message);
                    } else if (msgtype == 'g') {
                        TLog.v("msgtype", "103jinru");
                        switch (msgbuf1[1]) {
                            case '\u0001':
                                gm.errorMessage = "由于你长时间没有开始，服务器请你离开本桌游戏";
                                gm.handler.sendEmptyMessage(4);
                                break;
                            case '\u0002':
                                gm.errorMessage = "由于你的数据不符合设置,有玩家不想与你一起游戏,请选择其他桌就座";
                                break;
                            case '\u0003':
                                gm.errorMessage = "该游戏桌现在有你不想与其游戏的玩家,如果你想与他们一起游戏,请改变你的设置";
                                break;
                            case '\u0004':
                                gm.errorMessage = "有玩家请你离开，成为超级玩家将不受此限制";
                                break;
                            case '\u0005':
                                gm.errorMessage = "你已经在游戏中";
                                break;
                            default:
                                gm.errorMessage = "坐下游戏失败";
                        }
                        TLog.v("123", gm.errorMessage);
                        gm.errorMessage = gm.getmessage();
                        try {
                            gm.errorMessage = new String(gm.errorMessage.getBytes("gbk"), "gbk");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        TLog.v("123", gm.errorMessage);
                        Message message = Message.obtain();
                        message.what = 103;
                        message.obj = gm.errorMessage;
                        gm.handler.sendMessage(message);
                    } else if (msgtype == 'd') {
                        gm.errorMessage = gm.getmessage();
                        try {
                            gm.errorMessage = new String(gm.errorMessage.getBytes("gbk"), "gbk");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Message message = Message.obtain();
                        message.what = 103;
                        message.obj = gm.errorMessage;
                        TLog.v("123", "=103时 msg.obj=" + gm.getmessage());
                        gm.handler.sendMessage(message);
                    } else if (msgtype == '\u0003' || msgtype == '\b') {
                        gameView = gm.gameView;
                        if (gameView != null) {
                            try {
                                gameView.GetGameInfo();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (msgtype == '\u000b') {
                        gm.errorMessage = "有玩家逃跑，請重新開始遊戲。";
                        Message message = Message.obtain();
                        message.what = 103;
                        message.obj = gm.errorMessage;
                        gm.handler.sendMessage(message);
                    }
                }
            }
            TLog.v("1", "recvmsg end");
        }
        if (gm.bWaitingReply && gm.bGameOver) {
            gm.errorMessage = "與遊戲服務器連接斷開。";
            Message message = Message.obtain();
            message.what = 103;
            message.obj = gm.errorMessage;
            gm.handler.sendMessage(message);
            gm.handler.sendEmptyMessage(1);
        }
        gm.timer.cancel();
    }
}

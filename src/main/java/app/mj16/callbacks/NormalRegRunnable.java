/*
 * Carries out a normal account registration and reports the outcome through the engine handler
 * with message 103. quickreginfo is called with the card key, and a result of 1 starts a loop that
 * polls recvreginfomsg into packetBuffer until a reply or an error arrives. A reply posts the text
 * from getmessage, and when the first packet byte is 1 the engine then logs in with the given
 * account and password. A negative receive result, or any connect result other than 1, posts a
 * fixed error text instead.
 */
package app.mj16.callbacks;

import android.os.Message;

import com.melsalia.utils.TLog;

import net.melsalia.mj16.GameEngine;

public final class NormalRegRunnable implements Runnable
{
    public final GameEngine engine;
    public final char[] cardKey;
    public final String account;
    public final String password;

    public NormalRegRunnable(GameEngine engine, char[] cardKey, String account, String password)
    {
        this.engine = engine;
        this.cardKey = cardKey;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run()
    {
        int i;
        int recv;
        TLog.v("123", "normalreg start");
        // Only a return of 1 continues; any other value, including 0, takes the failure branch at
        // the bottom.
        i = engine.quickreginfo(cardKey);
        TLog.v("123", "normalquickreg end");
        if (i == 1)
        {
            TLog.v("123", "普通注册连接服务器成功");
            //注册反馈
            TLog.v("123", "mQuickRegRunnable start");
            while (true)
            {
                TLog.v("123", "recvmsg start");
                // recv 1 ends this loop with the reply, a negative value ends it with an error,
                // and 0 keeps it waiting.
                recv = engine.recvreginfomsg(engine.packetBuffer);
                TLog.v("123", "recvmsg end" + Integer.toString(recv));
                if (recv == 1)
                {
                    TLog.v("123", "注册结果");
                    // The posted Message keeps this String, so errorMessage can be overwritten
                    // just below on success without changing what is shown.
                    engine.errorMessage = engine.getmessage();
                    Message msg = Message.obtain();
                    msg.what = 103;
                    msg.obj = engine.errorMessage;
                    engine.handler.sendMessage(msg);
                    if (engine.packetBuffer[0] == 1)
                    {
                        //注册成功
                        engine.errorMessage = "普通注册成功";
                        // Joining with an empty string turns a null account or password into the
                        // text "null" instead of passing null to LoginGame.
                        engine.LoginGame("" + account, "" + password);
                    }
                    break;
                } else if (recv == 0)
                {
                    TLog.v("123", "jixudengdai");
                } else if (recv < 0)
                {
                    //注册反馈失败
                    TLog.v("123", "普通注册失败");
                    engine.errorMessage = "連接到服務器失敗，可能是網絡故障或者服務器維護";
                    Message msg = Message.obtain();
                    msg.what = 103;
                    msg.obj = engine.errorMessage;
                    engine.handler.sendMessage(msg);
                    break;
                }
            }
        } else
        {
            //注册连接服务器失败
            TLog.v("123", "普通注册连接服务器失败");
            engine.errorMessage = "連接到服務器失敗，可能是網絡故障或者服務器維護";
            Message msg = Message.obtain();
            msg.what = 103;
            msg.obj = engine.errorMessage;
            engine.handler.sendMessage(msg);
        }
    }
}

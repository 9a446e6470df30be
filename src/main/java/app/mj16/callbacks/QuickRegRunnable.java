/*
 * Waits for the quick-registration reply by polling recvregmsg into packetBuffer; a result of 0
 * keeps waiting. On a reply whose first byte is 1, it takes the account and password from the
 * packet and logs in with them. A reply with any other first byte, or a result of -1, posts a
 * fixed error text through handler message 103. The loop ends only on a result of 1 or -1.
 */
package app.mj16.callbacks;

import android.os.Message;

import com.melsalia.utils.TLog;

import net.melsalia.mj16.GameEngine;

public final class QuickRegRunnable implements Runnable
{
    public final GameEngine engine;

    public QuickRegRunnable(GameEngine engine)
    {
        this.engine = engine;
    }

    @Override
    public void run()
    {
        TLog.v("123", "mQuickRegRunnable start");
        int recv;
        while (true)
        {
            TLog.v("123", "recvmsg start");
            recv = engine.recvregmsg(engine.packetBuffer);
            TLog.v("123", "recvmsg end" + Integer.toString(recv));
            if (recv == 1)
            {
                if (engine.packetBuffer[0] == 1)
                {
                    // account in bytes 1..20, password in bytes 21..32, space padded
                    char[] temp1 = new char[20];
                    char[] temp2 = new char[12];
                    // Spaces are skipped, but i still advances, so each one leaves a '\0' in its
                    // place. trim then drops the leading and trailing ones: "abc" followed by 17
                    // spaces becomes abc.
                    for (int i = 0, j = 1; j <= 20; i++, j++)
                    {
                        if (engine.packetBuffer[j] != (char) 0x20)
                        {
                            temp1[i] = engine.packetBuffer[j];
                        }
                    }
                    for (int i = 0, j = 21; j <= 32; i++, j++)
                    {
                        if (engine.packetBuffer[j] != (char) 0x20)
                        {
                            temp2[i] = engine.packetBuffer[j];
                        }
                    }
                    engine.LoginGame(String.valueOf(temp1).trim(), String.valueOf(temp2).trim());
                } else
                {
                    TLog.v("123", "注册失败");
                    engine.errorMessage = "服務器故障，請登錄官網www.official-site.example註冊賬號";
                    Message msg = Message.obtain();
                    msg.what = 103;
                    msg.obj = engine.errorMessage;
                    engine.handler.sendMessage(msg);
                }
                break;
            } else if (recv == 0)
            {
                TLog.v("123", "jixudengdai");
            } else if (recv == -1)
            {
                //录入失败
                TLog.v("123", "注册失败");
                engine.errorMessage = "服務器故障，請登錄官網www.official-site.example註冊賬號";
                Message msg = Message.obtain();
                msg.what = 103;
                msg.obj = engine.errorMessage;
                engine.handler.sendMessage(msg);
                break;

            }
        }


        // Reached after either break, once per polling run.
        TLog.v("123", "注册线程结束");
    }
}

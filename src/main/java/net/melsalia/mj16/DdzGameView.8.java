package net.melsalia.mj16;

import app.mj16.callbacks.CloseDialogListener;
import app.mj16.callbacks.ConfirmDialogListener;
import app.mj16.callbacks.DismissDialogListener2;
import app.mj16.callbacks.ExitDialogClickListener;
import app.mj16.callbacks.ItemGrantDialogListener;
import app.mj16.callbacks.Position;
import app.mj16.callbacks.SaveGameClickListener;
import app.mj16.callbacks.SaveGameDialogListener;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.internal.ads.l0_2;
import com.melsalia.utils.TLog;

import java.util.Calendar;
import java.util.Timer;

public class DdzGameView extends SurfaceView implements SurfaceHolder.Callback, GestureDetector.OnGestureListener {
	private static final int GAME_NONE = 0;
	private static final int GAME_START = 2;
	private static final int GAME_OVER1 = 5;
	private static final int GAME_DTQ = 6;
	
	private static final int BUTTON_DEAL = 0;
	private static final int BUTTON_QIANG1 = 1;
	private static final int BUTTON_BQIANG1 = 2;
	private static final int BUTTON_QIANG = 3;
	private static final int BUTTON_BQIANG = 4;
	private static final int BUTTON_CARDPLAY = 5;
	private static final int BUTTON_CARDPASS = 6;
	private static final int BUTTON_CARDHINT = 7;
	private static final int BUTTON_RETURN = 8;
	private static final int BUTTON_TRUSTEESHIP = 9;
	private static final int BUTTON_ITEM = 10;
	private static final int BUTTON_EXIT = 11;
	private static final int BUTTON_ENTER = 12;
	private static final int BUTTON_NEXT = 13;
	private static final int BUTTON_NEXTT = 14;
	private static final int BUTTON_NEXTY = 15;
	private static final int BUTTON_NEXTTY = 16;
	private static final int BUTTON_NEXTR = 17;
	private static final int BUTTON_NEXTTR = 18;
	private static final int BUTTON_NEXTTU = 19;
	private static final int BUTTON_NEXTTN = 20;
	private static final int BUTTON_NEXTTD1 = 21;
	
	public final int[] cardDrawY;

	public final Position[] bitmapSprites;
	
	public Timer timer;
	
	public Bitmap background = null;
	
	public OwnerPlayer SPlayer;
	public OwnerPlayer EPlayer;	
	public OwnerPlayer WPlayer;		
	public boolean bWaitingConfirm;
	public boolean bLastTrick;
	public boolean bShowCards = true;
	public int nType;
	public int bidFlag;
	public int currentPlayer;
	public int gameState;	
	public int PlayTurn;
	public boolean bneedredraw;
	public boolean bInputLocked = true;
	public int aniFrame;
	public boolean bItemUsed;
	public String resultstring;
	public boolean pendingAd;
	
	public final GestureDetector gestureDetector;
	public final GameEngine engine;
	public BitButtonArray buttons;
	public boolean bDragging;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int dy=(int) (e2.getY()-e1.getY());
		TLog.e("onFling", "dy="+dy);
		if ((Math.abs(dy) > 100) && (velocityY < 0)) {
			int flag = 0;
			for (int i = 1; i <= SPlayer.CardNum; i++) {
				if (SPlayer.PlayCard[i]){
					flag = 1;
				}
			}
			if (flag == 0){
				return false;
			}
				
			sendPlayedCards();
			bDragging = false;
				
			return true;      
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int nButton;
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		if (bInputLocked)
			return true;
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			bneedredraw = true;
			OnMouseUp((int) event.getX(), (int) event.getY());
			if (gameState == GAME_OVER1) {
				if (!bWaitingConfirm) {
					bneedredraw = true;
					bWaitingConfirm = true;
					return true;
				}
			}
			if (buttons.GetButton(BUTTON_NEXTTU).Visibled) {
				if ((buttons.GetButton(BUTTON_NEXTTU).OnMouseUp((int) event.getX(), (int) event.getY())))
					nButton = BUTTON_NEXTTU;
				else
					nButton = -1;
			} else
				nButton = buttons.OnMouseUp((int) event.getX(), (int) event
						.getY());

			switch (nButton) {
			case BUTTON_DEAL:
				buttons.GetButton(BUTTON_DEAL).Visibled = false;

				if (engine.bNetGame) {
					char[] buffer = new char[129];
					for (int i = 0; i < 129; i++) {
						buffer[i] = '\0';
					}
					buffer[0] = 'g';
					engine.ddzsendmsg(buffer);
					break;
				} else {
					pendingAd = true;
					engine.bshowingad = true;
					aniFrame = 0;
					bItemUsed = false;
					{
						// the game ends once any player has no money left
						int gameOver = 0;
						String outputStr = "";
						if (SPlayer.Score <= 0) {
							gameOver = 1;
							outputStr = outputStr.concat("\u4f60");
						}
						if (EPlayer.Score <= 0) {
							if (gameOver == 1) {
								outputStr = outputStr.concat("\u548c\u4e0b\u5bb6");
							} else {
								gameOver = 1;
								outputStr = "\u4e0b\u5bb6";
							}

						}
						if (WPlayer.Score <= 0) {
							if (gameOver == 1) {
								outputStr = l0_2.h(outputStr, "\u548c\u4e0a\u5bb6");
							} else {
								gameOver = 1;
								outputStr = "\u4e0a\u5bb6";
							}
						}
						if (gameOver == 1) {
							resultstring = l0_2.h(outputStr,
									"\u7684\u8cc7\u91d1\u5df2\u7d93\u8f38\u5b8c\uff0c\u904a\u6232\u7d50\u675f\u3002");
							outputStr = resultstring + "\n\u7e3d\u5171\u9032\u884c\u4e86" + Integer.toString(PlayTurn)
									+ "\u5c40\u904a\u6232";
							new AlertDialog.Builder(engine.context)
									.setIcon(2131165565)
									.setTitle("\u5bcc\u8c6a\u9b25\u5730\u4e3b")
									.setMessage(outputStr)
									.setCancelable(false)
									.setPositiveButton("\u78ba\u5b9a",
											new SaveGameDialogListener(this)).show();
							break;

						}
					}

					if (bLastTrick) {
						NewPlay();
						char[] packagename = engine.context.getPackageName()
								.toCharArray();
						if (engine.ddznewplay(packagename) == 0) {
							try {
								throw new Exception("something wrong");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						NewGame();
						char[] packagename = engine.context.getPackageName()
								.toCharArray();
						if (engine.ddznewgame(packagename) == 0) {
							try {
								throw new Exception("something wrong");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						int[] s = new int[10];
						engine.ddzgetgamepalyerscore(s);
						SPlayer.CurrScore=s[0];
						SPlayer.Score=s[1];
						EPlayer.CurrScore=s[2];
						EPlayer.Score=s[3];
						WPlayer.CurrScore=s[4];
						WPlayer.Score=s[5];
					}
					RequestPlayerCard();
					gameState = GAME_START;
				}
				break;
			case BUTTON_QIANG1:
			case BUTTON_BQIANG1:
				if (gameState == GAME_DTQ) {
					int flag;
					for (int i = BUTTON_QIANG1; i <= BUTTON_BQIANG1; i++)
						buttons.GetButton(i).Visibled = false;
					if (nButton == BUTTON_QIANG1)
						flag = 1;
					else
						flag = 0;
					if (engine.bNetGame) {
						char[] buffer = new char[129];
						for (int i = 0; i < 129; i++) {
							buffer[i] = '\0';
						}
						buffer[0] = '\u0001';
						buffer[3] = (char) flag;
						engine.ddzsendmsg(buffer);
					} else {
						engine.ddzpushqiang(flag);
						GetGameStatus();
					}					
				}
				break;
			case BUTTON_QIANG:
 			case BUTTON_BQIANG:
				if (gameState == GAME_START) {
					for (int i = BUTTON_QIANG1; i <= BUTTON_BQIANG; i++)
						buttons.GetButton(i).Visibled = false;
					int flag;
					if (nButton != BUTTON_BQIANG)
						flag = nButton;
					else
						flag = 0;
					if (engine.bNetGame) {
						char[] buffer = new char[129];
						for (int i = 0; i < 129; i++) {
							buffer[i] = '\0';
						}
						buffer[0] = '\u0001';
						buffer[3] = (char) flag;
						engine.ddzsendmsg(buffer);
					} else {
						engine.ddzpushaskscore(flag);
						GetGameStatus();
					}
						
				}
				break;
			case BUTTON_CARDPLAY:
				sendPlayedCards();
				{
					return true;
				}
			case BUTTON_CARDPASS:
				if (bidFlag < 2) {
					for (int i = 1; i <= 20; i++) {
						SPlayer.PlayCard[i] = false;
						SPlayer.ShowCard[i] = true;
					}
					SPlayer.PlayCardNum = 0;
					char[] str = new char[100];
					str[0] = '\0';
					if (engine.bNetGame) {
						if (engine.ddznetcheckplaycard(str, 1) == 1) {
							buttons.GetButton(BUTTON_CARDPLAY).Visibled = false;
							buttons.GetButton(BUTTON_CARDPASS).Visibled = false;
							buttons.GetButton(BUTTON_CARDHINT).Visibled = false;
							SPlayer.Pass = true;
							SPlayer.SendCardNum = 0;

							char[] buffer = new char[129];
							for (int i = 0; i < 129; i++) {
								buffer[i] = '\0';
							}
							buffer[0] = '\u0002';
							buffer[3] = (char) SPlayer.SendCardNum;
							engine.ddzsendmsg(buffer);							
							return true;
						} else {
							for (int i = 1; i <= 20; i++) {
								SPlayer.PlayCard[i] = false;
								SPlayer.ShowCard[i] = true;
							}
							SPlayer.PlayCardNum = 0;
						}
					} else {
						if (engine.ddzcheckplaycard(str, 1) == 1) {
							buttons.GetButton(BUTTON_CARDPLAY).Visibled = false;
							buttons.GetButton(BUTTON_CARDPASS).Visibled = false;
							buttons.GetButton(BUTTON_CARDHINT).Visibled = false;
							SPlayer.Pass = true;
							SPlayer.SendCardNum = 0;
							RequestPlayerCard();
							GetGameStatus();
							break;
						} else {
							for (int i = 1; i <= 20; i++) {
								SPlayer.PlayCard[i] = false;
								SPlayer.ShowCard[i] = true;
							}
							SPlayer.PlayCardNum = 0;
						}
					}
				}
				break;
			case BUTTON_CARDHINT:
				if (bidFlag < 2 && currentPlayer == 1) {
					char[] str = new char[100];
					int flag = engine.ddzhintgivecard(str);
					if (engine.bNetGame) {
						switch (flag) {
						case 0:
							str[0] = 0;
							if (engine.ddznetcheckplaycard(str, 1) == 1) {
								buttons.GetButton(BUTTON_CARDPLAY).Visibled = false;
								buttons.GetButton(BUTTON_CARDPASS).Visibled = false;
								buttons.GetButton(BUTTON_CARDHINT).Visibled = false;
								SPlayer.Pass = true;
								SPlayer.SendCardNum = 0;

								char[] buffer = new char[129];
								for (int i = 0; i < 129; i++) {
									buffer[i] = '\0';
								}
								buffer[0] = '\u0002';
								buffer[3] = (char) SPlayer.SendCardNum;
								engine.ddzsendmsg(buffer);								
								return true;
							} else {
								for (int i = 1; i <= 20; i++) {
									SPlayer.PlayCard[i] = false;
									SPlayer.ShowCard[i] = true;
								}
								SPlayer.PlayCardNum = 0;
							}
							break;
						case 1:
							for (int i = 0; i <= SPlayer.CardNum; i++) {
								SPlayer.PlayCard[i] = false;
								SPlayer.ShowCard[i] = true;
							}
							SPlayer.PlayCardNum = (int) str[0];
							for (int i = 0; i < SPlayer.PlayCardNum; i++) {
								char d = str[i + 1];
								for (int j = 1; j <= SPlayer.CardNum; j++) {
									if (SPlayer.Card[j].c == d) {
										SPlayer.PlayCard[j] = true;
										SPlayer.ShowCard[j] = false;
										break;
									}
								}
							}
							// no cards suggested: pass
							if (SPlayer.PlayCardNum == 0) {
								char[] buffer = new char[129];
								for (int i = 0; i < 129; i++) {
									buffer[i] = '\0';
								}
								buffer[0] = '\u0002';
								buffer[3] = '\0';
								engine.ddzsendmsg(buffer);
								return true;
							}
							break;
						default:
							for (int i = 0; i <= SPlayer.CardNum; i++) {
								SPlayer.PlayCard[i] = false;
								SPlayer.ShowCard[i] = true;
							}
							SPlayer.PlayCardNum = 0;
							break;
						}

					} else {
						switch (flag) {
						case 0:
							str[0] = 0;
							if (engine.ddzcheckplaycard(str, 1) == 1) {
								buttons.GetButton(BUTTON_CARDPLAY).Visibled = false;
								buttons.GetButton(BUTTON_CARDPASS).Visibled = false;
								buttons.GetButton(BUTTON_CARDHINT).Visibled = false;
								SPlayer.Pass = true;
								SPlayer.SendCardNum = 0;
								RequestPlayerCard();
								GetGameStatus();
								break;
							} else {
								for (int i = 1; i <= 20; i++) {
									SPlayer.PlayCard[i] = false;
									SPlayer.ShowCard[i] = true;
								}
								SPlayer.PlayCardNum = 0;
							}
							break;
						case 1:
							for (int i = 0; i <= SPlayer.CardNum; i++) {
								SPlayer.PlayCard[i] = false;
								SPlayer.ShowCard[i] = true;
							}
							SPlayer.PlayCardNum = str[0];
							for (int i = 0; i < SPlayer.PlayCardNum; i++) {
								char d = str[i + 1];
								for (int j = 1; j <= SPlayer.CardNum; j++) {
									if (SPlayer.Card[j].c == d) {
										SPlayer.PlayCard[j] = true;
										SPlayer.ShowCard[j] = false;
										break;
									}
								}
							}
							break;
						default:
							for (int i = 0; i <= SPlayer.CardNum; i++) {
								SPlayer.PlayCard[i] = false;
								SPlayer.ShowCard[i] = true;
							}
							SPlayer.PlayCardNum = 0;
							break;
						}
					}
				}
				break;
			case BUTTON_RETURN:
				if (engine.bNetGame&&(gameState==GAME_NONE||gameState==GAME_OVER1)) {
					char[] buffer = new char[129];
					for (int i = 0; i < 129; i++) {
						buffer[i] = '\0';
					}
					buffer[0] = 'f';
					engine.ddzsendmsg(buffer);
					engine.handler.sendEmptyMessage(4);
				}
				else {
					new AlertDialog.Builder(engine.context)
					.setIcon(2131165565)
					.setTitle("\u9b25\u5730\u4e3b")
					.setMessage("\u78ba\u5b9a\u8981\u8fd4\u56de\u4e3b\u83dc\u55ae\u55ce?")
					.setNegativeButton("\u53d6\u6d88",
							new ConfirmDialogListener())
					.setPositiveButton("\u78ba\u5b9a",
							new SaveGameClickListener(this)).show();
				}
				break;
			case BUTTON_TRUSTEESHIP:
				bShowCards = !bShowCards;
				bneedredraw = true;
				break;
			case BUTTON_ITEM:
				if (engine.nItemCount > 0) {
					engine.nItemCount--;
					engine.handler.sendEmptyMessage(25);
					buttons.GetButton(BUTTON_ITEM).Visibled = false;
					bItemUsed = true;
				} else {
					buttons.GetButton(BUTTON_NEXTTU).Visibled = true;
					buttons.GetButton(BUTTON_NEXTTU).Enabled = true;
					engine.nCountdownSec = 0;

					Calendar calendar = Calendar.getInstance();
					String strCurrentDate = Integer.toString(calendar
							.get(Calendar.YEAR))
							+ "-"
							+ Integer.toString(calendar.get(Calendar.MONTH) + 1)
							+ "-"
							+ Integer.toString(calendar.get(Calendar.DATE));
					if (!strCurrentDate.equals(engine.strLastMessage)) {
						engine.strLastMessage = strCurrentDate;
						engine.roomId = 0;
					}
					if (!engine.bPrizeAvailable && !engine.bPrizeTaken) {
						engine.handler.sendEmptyMessage(23);
					} else if (engine.bPrizeAvailable) {
						// seconds left of the ten-minute wait
						engine.nCountdownSec = 10 * 60L - (calendar.getTime()
								.getTime() - engine.startTime)
								/ 1000L;
					}
				}
				bneedredraw = true;
				break;
			case BUTTON_EXIT:
				engine.ready = false;
				buttons.GetButton(BUTTON_EXIT).Visibled = false;
				buttons.GetButton(BUTTON_ENTER).Visibled = true;
				break;
			case BUTTON_ENTER:
				engine.ready = true;
				buttons.GetButton(BUTTON_ENTER).Visibled = false;
				buttons.GetButton(BUTTON_EXIT).Visibled = true;
				if (nType == 1) {
					nType = 2;
				} else {
					nType = 1;
				}
				SortSPlayer(nType);
				break;
			case BUTTON_NEXTT:
			case BUTTON_NEXT:
			case BUTTON_NEXTTY:
			case BUTTON_NEXTY:
			case BUTTON_NEXTTR:
			case BUTTON_NEXTR:
				for (int i = BUTTON_NEXT; i <= BUTTON_NEXTTR; i++)
					buttons.GetButton(i).Visibled = false;
				SPlayer.bDao = nButton == BUTTON_NEXT || nButton == BUTTON_NEXTY || nButton == BUTTON_NEXTR;
				if (SPlayer.bDao) {
					engine.m_nAniType = 4;						
					engine.m_nAniIdx = 0;
					engine.m_bDrawAni = true;
				}
				if (engine.bNetGame) {
					char[] buffer = new char[129];
					for (int i = 0; i < 129; i++) {
						buffer[i] = '\0';
					}
					buffer[0] = '\u0006';
					buffer[3] = (char) (SPlayer.bDao ? 1 : 0);
					engine.ddzsendmsg(buffer);
				} else {
					
					if (SPlayer.bDao && !bInputLocked) {
						if (MelsaliaApplication.getInstance().ddzsoundPool != null) {
							if (engine.ready)
								MelsaliaApplication.getInstance().ddzsoundPool.play(8);
						}
					}
					
					engine.ddzpushdaopai(SPlayer.bDao ? 1 : 0);
					GetGameStatus();
				}
				break;
			case BUTTON_NEXTTU:
				engine.nRoundState = 1;
				buttons.GetButton(BUTTON_NEXTTU).Enabled = false;
				engine.handler.sendEmptyMessage(28);
				break;
			case BUTTON_NEXTTN:
				ShowItem();
				break;
			case BUTTON_NEXTTD1:
				if (engine.nDefaultMode < 1) {
					new AlertDialog.Builder(engine.context)
							.setIcon(2131165565)
							.setTitle("\u9b25\u5730\u4e3b")
							.setMessage("\u4f7f\u7528\u8a18\u724c\u56681\u5929\u9700\u8981\u6d88\u80171\u500b\u904a\u6232\u9053\u5177\uff0c\u4f60\u53ef\u7121\u9700\u9053\u5177\u9ad4\u9a57\u58f9\u6b21")
							.setNegativeButton("\u53d6\u6d88",
									new DismissDialogListener2())
							.setPositiveButton("\u4f53\u9a8c",
									new ItemGrantDialogListener(this)).show();
				} else {
					new AlertDialog.Builder(engine.context)
							.setIcon(2131165565)
							.setTitle("\u9b25\u5730\u4e3b")
							.setMessage("\u89c0\u770b\u8996\u983b\u5ee3\u544a\u4f7f\u7528\u8a18\u724c\u56681\u5929\uff0c\u78ba\u5b9a\u4f7f\u7528\u8a18\u724c\u5668\u55ce\uff1f")
							.setNegativeButton("\u53d6\u6d88",
									new CloseDialogListener())
							.setPositiveButton("\u78ba\u5b9a",
									new ExitDialogClickListener(this)).show();
				}
				break;
			}
			if (nButton >= 0) {
				bneedredraw = true;
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			OnMove((int) event.getX(), (int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (buttons.GetButton(BUTTON_NEXTTU).Visibled) {
				if (!buttons.GetButton(BUTTON_NEXTTU).OnClick((int) event.getX(), (int) event.getY())) {
					buttons.GetButton(BUTTON_NEXTTU).Visibled = false;
					bneedredraw = true;
					return false;
				}
				nButton = BUTTON_NEXTTU;
			} else
				nButton = buttons.OnClick((int) event.getX(), (int) event.getY());
			if (nButton == -1 && gameState == GAME_OVER1) {
				bneedredraw = true;
				bWaitingConfirm = false;
				return true;
			} else if (nButton >= 0) {
				bneedredraw = true;
				return true;
			} else if (SelectCard((int) event.getX(), (int) event.getY(), 1)) {
				bneedredraw = true;
				return true;
			}
			SPlayer.PlayCardNum = 0;
			for (int i = 1; i <= SPlayer.CardNum; i++) {
				SPlayer.PlayCard[i] = false;
				SPlayer.ShowCard[i] = true;
			}
			
			bneedredraw = true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		bneedredraw = true;	
	}

}

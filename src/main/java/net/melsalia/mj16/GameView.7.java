package net.melsalia.mj16;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;
import java.util.Calendar;
import java.util.Timer;
import app.mj16.callbacks.CharPair;
import app.mj16.callbacks.MjPlayerState;
import app.mj16.callbacks.PlayerState;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	public final Game game;
	public final GameEngine engine;

	public int animStep = 0;
	public final CharPair[] tileSlots = new CharPair[40];
	public final int[] mayHuFan = new int[40];
	public final int[] mayHuCounts = new int[40];
	public final int[] mayHuScores = new int[40];

	public BitButtonArray buttons;
	public int actionDelay;
	public boolean adClosable;
	public boolean bTingMode = false;

	public Timer timer;

	public Bitmap[] bitmaps;

	/**
	 * Sums the tile count over every meld the seat has.
	 */
	public int GetgMjCount(int seat) {
		int meld = 0;
		int total = 0;

		while (true) {
			if (meld >= this.game.players[seat].gMjNum) {
				return total;
			}

			total += this.game.players[seat].gMj[meld].count;
			++meld;
		}
	}

	/**
	 * Fills the game and player state from the engine's flat char buffer. Every offset depends on
	 * the counts read before it, so the fields must be read in exactly this order.
	 */
	public void GetGameInfo() {
		char[] info = new char[3000];
		int result = this.engine.getgameinfo(info);
		// Any result other than 1 is kept in actionDelay as the error code, and nothing is parsed.
		if (result != 1) {
			this.actionDelay = result;
			this.Reportbug();
			return;
		}

		this.game.dealerSeat = info[0];
		this.buttons.GetButton(5).Visibled = false;
		int[] scores = new int[600];
		this.engine.getgamepalyerscore(scores);
		int scorePos = 0;

		// Each seat takes 44 score entries: current score, fan and score, then 40 tile-seen flags,
		// then the TianTing flag.
		for (int seat = 0; seat < 4; ++seat) {
			MjPlayerState player = this.game.players[seat];
			player.currscore = scores[scorePos];
			player.fan = scores[scorePos + 1];
			player.score = scores[scorePos + 2];
			scorePos += 3;

			for (int k = 0; k < 40; ++k) {
				if (scores[scorePos] == 1) {
					player.tileSeen[k] = true;
				} else {
					player.tileSeen[k] = false;
				}
				++scorePos;
			}

			if (scores[scorePos] == 1) {
				player.m_bTianTing = true;
			} else {
				player.m_bTianTing = false;
			}
			++scorePos;

			// Slot 40 repeats the TianTing flag after the 40 per-tile flags.
			player.tileSeen[40] = player.m_bTianTing;
		}

		int pos = 1;
		for (int k = 0; k < 72; ++k) {
			this.game.tileInfo[k] = info[pos];
			++pos;
		}

		if (info[pos] == 1) {
			this.game.isPlaying = true;
		} else {
			this.game.isPlaying = false;
		}

		this.game.m_nMiniFan = info[pos + 1];
		if (info[pos + 2] == 1) {
			this.game.g_bUseCaiShen = true;
		} else {
			this.game.g_bUseCaiShen = false;
		}

		this.game.m_CaiShen.second = info[pos + 3];
		this.game.m_CaiShen.first = info[pos + 4];
		this.game.scoreDelta = info[pos + 5];
		if (info[pos + 6] == 1) {
			this.game.m_bFapaiAni = true;
		} else {
			this.game.m_bFapaiAni = false;
		}

		this.game.m_nFapaiAni = info[pos + 7];
		this.game.lastDiscard = info[pos + 8];
		if (info[pos + 9] == 1) {
			this.game.m_bRanking = true;
		} else {
			this.game.m_bRanking = false;
		}

		this.game.winnerSeat = info[pos + 10];

		// per-player data starts at a fixed offset
		pos = 100;

		for (int seat = 0; seat < 4; ++seat) {
			MjPlayerState player = this.game.players[seat];
			player.CardNum = info[pos];
			++pos;
			CharPair tempTile = player.tempTile;
			// A count above a fixed limit means the buffer is inconsistent. The error codes are 21
			// to 25. Returning here leaves the later seats and all the fields after them unread.
			if (player.CardNum > 18) {
				this.actionDelay = 21;
				this.Reportbug();
				player.CardNum = 17;
				return;
			}

			for (int k = 0; k < player.CardNum; ++k) {
				player.Mj[k].first = info[pos];
				player.Mj[k].second = info[pos + 1];
				pos += 2;
			}

			if (info[pos] == 1) {
				player.bHand = true;
			} else {
				player.bHand = false;
			}

			player.HandMj.first = info[pos + 1];
			player.HandMj.second = info[pos + 2];
			player.gMjNum = info[pos + 3];
			pos += 4;
			if (player.gMjNum > 6) {
				this.actionDelay = 22;
				this.Reportbug();
				player.gMjNum = 0;
				return;
			}

			for (int meld = 0; meld < player.gMjNum; ++meld) {
				PlayerState group = player.gMj[meld];
				group.count = info[pos];
				group.marker = info[pos + 1];
				pos += 2;

				for (int cell = 0; cell < 4; ++cell) {
					group.cells[cell].first = info[pos];
					group.cells[cell].second = info[pos + 1];
					group.chars[cell] = info[pos + 2];
					group.backup[cell].first = info[pos + 3];
					group.backup[cell].second = info[pos + 4];
					pos += 5;
				}

				player.m_nGangType[meld] = info[pos];
				player.gMjPos[meld] = info[pos + 1];
				CharPair ming = player.gMjMing[meld];
				ming.first = info[pos + 2];
				ming.second = info[pos + 3];
				pos += 4;

				// move the claimed tile of a marker-2 meld into the middle cell
				if (meld >= 0 && meld < player.gMjNum) {
					PlayerState claimed = player.gMj[meld];
					// After the swap, a marker-2 meld always holds the tile named in gMjMing in
					// cells[1]. The tile it replaces moves out to where the claimed tile was.
					if (claimed.marker == 2 && !MjPlayerState.sameTile(claimed.cells[1], ming)) {
						if (MjPlayerState.sameTile(player.gMj[meld].cells[0], ming)) {
							CharPair[] cells = player.gMj[meld].cells;
							cells[0].first = cells[1].first;
							cells[0].second = cells[1].second;
							cells[1].first = ming.first;
							cells[1].second = ming.second;
						} else if (MjPlayerState.sameTile(player.gMj[meld].cells[2], ming)) {
							CharPair[] cells = player.gMj[meld].cells;
							cells[2].first = cells[1].first;
							cells[2].second = cells[1].second;
							cells[1].first = ming.first;
							cells[1].second = ming.second;
						}
					}
				}
			}

			player.GivedMjNum = info[pos];
			++pos;
			if (player.GivedMjNum > 52) {
				this.actionDelay = 23;
				this.Reportbug();
				player.GivedMjNum = 0;
				return;
			}

			for (int k = 0; k < player.GivedMjNum; ++k) {
				player.GivedMj[k].first = info[pos];
				player.GivedMj[k].second = info[pos + 1];
				pos += 2;
			}

			if (info[pos] == 1) {
				player.bDrawPlay = true;
			} else {
				player.bDrawPlay = false;
			}

			char playedFirst = player.PlayedMj.first = info[pos + 1];
			char playedSecond = player.PlayedMj.second = info[pos + 2];
			if (player.bDrawPlay) {
				this.game.fixedHand.second = playedSecond;
				this.game.fixedHand.first = playedFirst;
			}

			player.action = info[pos + 3];
			if (info[pos + 4] == 1) {
				player.bting = true;
			} else {
				player.bting = false;
			}

			if (info[pos + 5] == 1) {
				player.bOptionFlag = true;
			} else {
				player.bOptionFlag = false;
			}

			if (info[pos + 6] == 1) {
				player.bAutoPlay = true;
			} else {
				player.bAutoPlay = false;
			}
			pos += 7;

			// This reads CardNum + 1 flags. The extra flag at index CardNum belongs to the drawn
			// tile HandMj.
			for (int k = 0; k <= player.CardNum; ++k) {
				if (info[pos] == 1) {
					player.m_bEnabled[k] = true;
				} else {
					player.m_bEnabled[k] = false;
				}
				++pos;
			}

			if (info[pos] == 1) {
				player.bhu = true;
			} else {
				player.bhu = false;
			}

			tempTile.first = info[pos + 1];
			tempTile.second = info[pos + 2];
			player.extraFan = info[pos + 3];
			pos += 4;
			if (player.extraFan > 10) {
				this.actionDelay = 24;
				this.Reportbug();
				player.extraFan = 0;
				return;
			}

			for (int k = 0; k < player.extraFan; ++k) {
				PlayerState group = player.m_MaxGetMj[k];
				group.count = info[pos];
				group.marker = info[pos + 1];
				pos += 2;

				for (int cell = 0; cell < 4; ++cell) {
					group.cells[cell].first = info[pos];
					group.cells[cell].second = info[pos + 1];
					group.chars[cell] = info[pos + 2];
					group.backup[cell].first = info[pos + 3];
					group.backup[cell].second = info[pos + 4];
					pos += 5;
				}
			}

			player.m_nBuhua = info[pos];
			player.m_nQuanFeng = info[pos + 1];
			player.m_nMenFeng = info[pos + 2];
			pos += 3;
			if (player.m_nBuhua > 8) {
				this.actionDelay = 25;
				this.Reportbug();
				player.m_nBuhua = 0;
				return;
			}

			for (int k = 0; k < player.m_nBuhua; ++k) {
				player.meldTiles[k].first = info[pos];
				player.meldTiles[k].second = info[pos + 1];
				pos += 2;
			}

			player.m_nJianke = info[pos];
			player.m_nHuapai = info[pos + 1];
			pos += 2;
			// Only the first matching tile is removed. Tiles and their enabled flags shift left
			// together so that they stay paired.
			if (player.bhu && this.game.dealerSeat == 2) {
				// drop the winning tile from the hand
				for (int k = 0; k < player.CardNum; ++k) {
					if (MjPlayerState.sameTile(player.Mj[k], tempTile)) {
						for (int shift = k; shift < player.CardNum - 1; ++shift) {
							player.Mj[shift].first = player.Mj[shift + 1].first;
							player.Mj[shift].second = player.Mj[shift + 1].second;
							player.m_bEnabled[shift] = player.m_bEnabled[shift + 1];
						}

						player.CardNum--;
						break;
					}
				}
			}
		}

		// Buttons 0 to 7 each take two entries, visible then enabled.
		for (int id = 0; id <= 7; ++id) {
			if (info[pos] == 1) {
				this.buttons.GetButton(id).Visibled = true;
			} else {
				this.buttons.GetButton(id).Visibled = false;
			}

			if (info[pos + 1] == 1) {
				this.buttons.GetButton(id).Enabled = true;
			} else {
				this.buttons.GetButton(id).Enabled = false;
			}
			pos += 2;
		}

		this.buttons.GetButton(4).Visibled = false;
		if (this.game.dealerSeat == 1 && !this.engine.isNetGame && !this.bTingMode) {
			this.buttons.GetButton(16).Visibled = this.game.players[0].bting;
		} else {
			this.buttons.GetButton(16).Visibled = false;
		}

		// While button 3 shows, the other action buttons show only if they are enabled. They are
		// laid out right to left in 80-pixel steps from x=680. If buttons 2, 7 and 1 show, they
		// land at 600, 520 and 440. Without button 2, button 7 takes 600.
		if (this.buttons.GetButton(3).Visibled) {
			this.buttons.GetButton(6).Visibled = this.buttons.GetButton(6).Enabled;
			this.buttons.GetButton(0).Visibled = this.buttons.GetButton(0).Enabled;
			this.buttons.GetButton(1).Visibled = this.buttons.GetButton(1).Enabled;
			this.buttons.GetButton(7).Visibled = this.buttons.GetButton(7).Enabled;
			this.buttons.GetButton(2).Visibled = this.buttons.GetButton(2).Enabled;
			this.buttons.SetButtonPos(3, this.changePix_X(680), this.changePix_Y(300) + Utils.changePix_Y_1280(23));
			int slot = 1;
			if (this.buttons.GetButton(2).Visibled) {
				slot = 2;
				this.buttons.SetButtonPos(2, this.changePix_X(600), this.changePix_Y(300));
			}

			if (this.buttons.GetButton(7).Visibled) {
				this.buttons.SetButtonPos(7, this.changePix_X(680 - slot * 80), this.changePix_Y(300));
				++slot;
			}

			if (this.buttons.GetButton(1).Visibled) {
				this.buttons.SetButtonPos(1, this.changePix_X(680 - slot * 80), this.changePix_Y(300));
				++slot;
			}

			if (this.buttons.GetButton(0).Visibled) {
				this.buttons.SetButtonPos(0, this.changePix_X(680 - slot * 80), this.changePix_Y(300));
				++slot;
			}

			if (this.buttons.GetButton(6).Visibled) {
				this.buttons.SetButtonPos(6, this.changePix_X(680 - slot * 80), this.changePix_Y(300));
			}
		}

		// This covers the drawn tile too, through flag index CardNum.
		if (this.game.g_bUseCaiShen) {
			// the wildcard tile cannot be played
			MjPlayerState self = this.game.players[0];
			for (int k = 0; k < self.CardNum; ++k) {
				if (self.Mj[k].second == this.game.m_CaiShen.second && self.Mj[k].first == this.game.m_CaiShen.first) {
					self.m_bEnabled[k] = false;
				}
			}

			if (self.bHand && self.HandMj.second == this.game.m_CaiShen.second && self.HandMj.first == this.game.m_CaiShen.first) {
				self.m_bEnabled[self.CardNum] = false;
			}
		}

		if (info[pos + 1] == 1) {
			this.game.hasCaiShen = true;
		} else {
			this.game.hasCaiShen = false;
		}

		this.game.currentSeat = info[pos + 2];
		this.game.sezipoint[0] = info[pos + 3];
		this.game.sezipoint[1] = info[pos + 4];
		this.game.sezipoint[2] = info[pos + 5];
		this.game.fanCount = info[pos + 6];
		this.game.scoreBase = info[pos + 7];
		this.game.roundIndex = info[pos + 8];
		this.game.gameState = info[pos + 9];
		this.game.m_nScoreLianZhuang = info[pos + 10];
		if (info[pos + 11] == 1) {
			this.game.isDealing = true;
		} else {
			this.game.isDealing = false;
		}

		this.game.tileLeft = info[pos + 12];
		if (this.engine.isNetGame) {
			this.GetNetGameInfo();
		}

		this.buttons.GetButton(13).Visibled = false;
		this.buttons.GetButton(14).Visibled = false;
		this.buttons.GetButton(15).Visibled = false;
		// first is the tile rank. Button 13 completes a run with the last tile on top, so it needs
		// rank 3 or more. Button 14 puts it in the middle, for ranks 2 to 8. Button 15 puts it at
		// the bottom, for ranks up to 7.
		if (this.game.players[0].bAutoPlay && this.buttons.GetButton(3).Visibled && !this.buttons.GetButton(6).Visibled) {
			// offer the three chow variants around the last discarded tile
			CharPair last = this.game.fixedHand;
			MjPlayerState self = this.game.players[0];
			if (last.first >= 3 && self.TheMjCount(last.second, last.first - 2) >= 1 && self.TheMjCount(last.second, last.first - 1) >= 1) {
				this.buttons.GetButton(13).Visibled = true;
			}

			if (last.first >= 2 && last.first <= 8 && self.TheMjCount(last.second, last.first - 1) >= 1 && self.TheMjCount(last.second, last.first + 1) >= 1) {
				this.buttons.GetButton(14).Visibled = true;
			}

			if (last.first <= 7 && self.TheMjCount(last.second, last.first + 1) >= 1 && self.TheMjCount(last.second, last.first + 2) >= 1) {
				this.buttons.GetButton(15).Visibled = true;
			}

			// Visible variants are spaced 120 pixels apart from x=680. With rank 5 and 3, 4 and 6
			// in hand, buttons 13 and 14 land at 560 and 440.
			int slot = 1;

			for (int id = 13; id <= 15; ++id) {
				if (this.buttons.GetButton(id).Visibled) {
					this.buttons.SetButtonPos(id, this.changePix_X(680 - slot * 120), this.changePix_Y(300));
					++slot;
				}
			}
		}

		this.engine.bneedgameredraw = true;

		// Drains queued sounds, stopping at the first 0 result, with a limit of 20 calls.
		for (int tries = 0; tries < 20; ++tries) {
			if (this.PlaySoundList() == 0) {
				break;
			}
		}
	}

	/**
	 * Asks the engine which tiles could complete a win for the given kind and value. The call
	 * returns the number of entries, each 5 chars long: second, then first (note the order),
	 * count, fan and score. 40 entries fill the 200-char buffer exactly.
	 */
	public void GetMayHu(int kind, int value) {
		char[] data = new char[200];
		int entry = 0;
		data[0] = (char)kind;
		data[1] = (char)value;
		this.animStep = this.engine.gettingfannum(data);
		if (this.animStep != 0) {
			for (int pos = 0; entry < this.animStep; ++entry) {
				this.tileSlots[entry].second = data[pos];
				this.tileSlots[entry].first = data[pos + 1];
				this.mayHuCounts[entry] = data[pos + 2];
				this.mayHuFan[entry] = data[pos + 3];
				this.mayHuScores[entry] = data[pos + 4];
				pos += 5;
			}
		}

	}

	public void GetNetGameInfo() {
		Log.v("123", "GameView::GetNetGameInfo");
		char[] info = new char[1000];
		this.engine.netgetgameinfo(info);
		Log.v("123", "GameView::GetNetGameInfo 1");
		// The flags are read at offsets 5, 8, 11 and 14.
		int pos = 3;

		for (int seat = 0; seat < 4; ++seat) {
			// each player has three flags; only the third one is kept
			int flagPos = pos + 2;
			pos += 3;
			if (info[flagPos] == 1) {
				this.engine.uniqueRandoms[seat] = 1;
			} else {
				this.engine.uniqueRandoms[seat] = 0;
			}
		}

		Log.v("123", "GameView::GetNetGameInfo ok");
	}

	/**
	 * Sorts scores highest first. rankidx moves with rank, so rankidx[i] is the seat holding place
	 * i.
	 */
	public void GetRank() {
		for (int seat = 0; seat < 4; ++seat) {
			this.game.rankidx[seat] = seat;
			this.game.rank[seat] = this.game.players[seat].score;
		}

		// sort by score, highest first
		for (int current = 0; current < 3; ++current) {
			for (int other = current + 1; other < 4; ++other) {
				if (this.game.rank[current] < this.game.rank[other]) {
					int swap = this.game.rankidx[current];
					this.game.rankidx[current] = this.game.rankidx[other];
					this.game.rankidx[other] = swap;
					swap = this.game.rank[current];
					this.game.rank[current] = this.game.rank[other];
					this.game.rank[other] = swap;
				}
			}
		}
	}

	public boolean HaveItems() {
		this.adClosable = false;
		Calendar now = Calendar.getInstance();
		// The date is built as year-month-day with no zero padding, and the month is shifted from
		// 0-based to 1-based.
		String today = Integer.toString(now.get(Calendar.YEAR)) + "-" + Integer.toString(now.get(Calendar.MONTH) + 1) + "-" + Integer.toString(now.get(Calendar.DAY_OF_MONTH));
		// A match keeps adClosable false. Otherwise, if no prize is available and none has been
		// taken, message 23 is sent and the result stays false.
		if (today.equals(this.engine.strServerAddress)) {
			this.adClosable = false;
		} else {
			boolean prizeAvailable = this.engine.bPrizeAvailable;
			if (!prizeAvailable && !this.engine.bPrizeTaken) {
				this.engine.handler.sendEmptyMessage(23);
			} else if (prizeAvailable) {
				this.adClosable = true;
			}
		}

		return this.adClosable;
	}

}

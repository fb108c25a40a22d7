/*
 * Demo screen for the task SDK. It shows member profile fields and has buttons that either open
 * WzMainActivity on a chosen page or report gold and cash rewards. The mine presenter fetches
 * member info and fills six text views through personalHeaderConfig. The gold and cash presenters
 * report to callbacks that mostly re-request member info, so the figures refresh after each reward
 * or exchange. onCreate builds the presenters, then looks up the views, then makes the first
 * memberInfo request.
 */
package com.ixneria.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixneria.game.sdk.constants.ServiceId;
import com.ixneria.task.sdk.IView.earn.IGameCashRewardCallBack;
import com.ixneria.task.sdk.IView.earn.IGameGoldRewardCallBack;
import com.ixneria.task.sdk.IView.mine.IHzztMineView;
import com.ixneria.task.sdk.entity.earn.GoldExchangeBean;
import com.ixneria.task.sdk.entity.mine.HzztMineHeaderInfo;
import com.ixneria.task.sdk.entity.mine.MineCategoryInfo;
import com.ixneria.task.sdk.presenter.earn.HzztCashGamePresenter;
import com.ixneria.task.sdk.presenter.earn.HzztGoldGamePresenter;
import com.ixneria.task.sdk.presenter.mine.HzztMinePresenter;

public class ThirdPartyActivity extends Activity {

	/**
	 * Assigned in onCreate; the reward callbacks call it, so they rely on onCreate having run.
	 */
	private HzztMinePresenter presenter;

	/**
	 * These six views are filled from member info and are looked up in onCreate.
	 */
	TextView goldV;

	TextView nickV;

	TextView cashV;

	TextView userIdV;

	TextView masterIdV;

	TextView phoneV;
	private HzztGoldGamePresenter goldGamePresenter;
	/**
	 * Each successful report or exchange asks for fresh member info instead of editing the figures
	 * locally; only the exchange-info reply writes the gold text directly.
	 */
	private IGameGoldRewardCallBack mGoldCallBack = new IGameGoldRewardCallBack() {
		@Override
		public void onVideoGoldReward(int coin) {
			Log.d("tester", "onVideoGoldReward --->" + coin);
			presenter.memberInfo();
		}

		@Override
		public void onGameGoldReward() {
			Log.d("tester", "onGameGoldReward --->");
			presenter.memberInfo();
		}

		@Override
		public void onGoldExchangeInfo(GoldExchangeBean bean) {
			Log.d("tester", "onGoldExchangeInfo --->" + bean.toString());
			goldV.setText("金币:" + bean.getAvailableGold());
		}

		@Override
		public void onGoldExchange(String message) {
			Log.d("tester", "onGoldExchange --->" + message);
			presenter.memberInfo();
		}

		// Failures are only logged and are never shown on screen.
		@Override
		public void onError(String message) {
			Log.d("tester", "onError --->" + message);
		}

		@Override
		public void onRequestError(String message) {
			Log.d("tester", "onRequestError --->" + message);
		}
	};

	private IGameCashRewardCallBack mCashCallback = new IGameCashRewardCallBack() {

		@Override
		public void onGameCashReward() {
			Log.d("tester", "onGameCashReward --->");
			presenter.memberInfo();
			presenter.memberInfo();
		}

		@Override
		public void onError(String message) {
			Log.d("tester", "onError --->" + message);
		}

		@Override
		public void onRequestError(String message) {
			Log.d("tester", "onRequestError --->" + message);
		}
	};

	/**
	 * Built at field initialisation, before onCreate. It works because mCashCallback is declared
	 * above, and field initializers run in order.
	 */
	HzztCashGamePresenter cashGamePresenter = new HzztCashGamePresenter(mCashCallback);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hzzt_third);
		// Built here, unlike cashGamePresenter, which is created during field initialisation.
		goldGamePresenter = new HzztGoldGamePresenter(mGoldCallBack);
		// The error hooks and mineItemSuccess are empty, so only the header data reaches the
		// screen.
		presenter = new HzztMinePresenter(new IHzztMineView() {
			@Override
			public void onError(String message) {

			}

			@Override
			public void onRequestError(String message) {

			}

			@Override
			public void personalHeaderConfig(HzztMineHeaderInfo headerInfo) {
				// A null header leaves the previous text in place.
				if (headerInfo == null) {
					return;
				}
				goldV.setText("金币:" + headerInfo.getAvailableGold());
				userIdV.setText("用户ID:" + headerInfo.getUserId());
				masterIdV.setText("师傅ID:" + headerInfo.getMasterId());
				cashV.setText("现金:" + headerInfo.getAvailableCash());
				nickV.setText("昵称:" + headerInfo.getNickName());
				phoneV.setText("手机号:" + headerInfo.getPhone());
			}

			@Override
			public void mineItemSuccess(MineCategoryInfo mineCategoryInfo) {

			}
		}, this);
		// The views are looked up before the memberInfo request at the end of onCreate, because
		// personalHeaderConfig writes to them.
		goldV = findViewById(R.id.text_gold);
		nickV = findViewById(R.id.nick);
		cashV = findViewById(R.id.text_cash);
		userIdV = findViewById(R.id.userid);
		masterIdV = findViewById(R.id.master_text);
		phoneV = findViewById(R.id.phone);
		findViewById(R.id.btn_third).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button only logs.
				Log.d("tester", "第三方按钮点击");
			}
		});
		findViewById(R.id.btn_person).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each navigation button opens WzMainActivity, with a "pageTag" extra taken from a
				// ServiceId entry to pick the page.
				Intent intent = new Intent(ThirdPartyActivity.this, WzMainActivity.class);
				intent.putExtra("pageTag", ServiceId.PERSONAL.getTag());
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_zxj).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThirdPartyActivity.this, WzMainActivity.class);
				intent.putExtra("pageTag", ServiceId.TASK.getTag());
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_zjb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThirdPartyActivity.this, WzMainActivity.class);
				intent.putExtra("pageTag", ServiceId.GOLD.getTag());
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_yytx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThirdPartyActivity.this, WzMainActivity.class);
				intent.putExtra("pageTag", ServiceId.ONE_MONEY.getTag());
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_fx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThirdPartyActivity.this, WzMainActivity.class);
				intent.putExtra("pageTag", ServiceId.DISCOVER.getTag());
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_yqhy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThirdPartyActivity.this, WzMainActivity.class);
				intent.putExtra("pageTag", ServiceId.INVITE.getTag());
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_mrqd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThirdPartyActivity.this, WzMainActivity.class);
				intent.putExtra("pageTag", ServiceId.SIGN.getTag());
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_wdrw).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThirdPartyActivity.this, WzMainActivity.class);
				intent.putExtra("pageTag", ServiceId.MY_TASK.getTag());
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_xjtx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThirdPartyActivity.this, WzMainActivity.class);
				intent.putExtra("pageTag", ServiceId.WITHDRAW.getTag());
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_add_cash).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reward amount is sent as a string.
				cashGamePresenter.reportGameCashReward("0.6", "test");
			}
		});
		findViewById(R.id.btn_add_gold).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Math.random() lies in [0, 1), so the amount is an integer from 0 to 299; for
				// example, 0.4271 × 300 = 128.13, which floors to "128".
				goldGamePresenter.reportGameGoldReward((int) Math.floor(Math.random() * 300) + "", "test");
			}
		});
		findViewById(R.id.btn_exchange_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goldGamePresenter.getGoldExchangeInfo();
			}
		});
		findViewById(R.id.btn_exchange).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Chooses 200 or 126, each with equal chance.
				int amount = Math.random() < 0.5 ? 200 : 126;
				goldGamePresenter.goldExchange(amount);
			}
		});
		// First fetch, which fills the header when personalHeaderConfig is called.
		presenter.memberInfo();
	}

	@Override
	protected void onStart() {
		// Does nothing beyond the superclass call.
		super.onStart();
	}
}

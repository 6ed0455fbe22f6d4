/*
 * Runs a four-digit PIN keypad screen that either checks a PIN against the one stored by DataMgr
 * or records a new one after asking for it twice. Ten digit buttons write into the four slot
 * fields mPw1..mPw4 at the position given by mPwCnt, and an image acts as a delete key. Every
 * change to the count goes through setPwText, which redraws the four dots and, once four digits
 * are in, joins them and acts on the result. The TYPE extra picks the mode, and in setting mode
 * minputCnt and the Temp fields carry the first entry over to the confirming one.
 */
package princ.lifestyle.DDay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class PasswordActivity extends Activity {

	/**
	 * Mode from the TYPE extra: 1 means verify against the saved password, and any other value
	 * means set a new one with a confirming second entry.
	 */
	int mType = 0;
	/**
	 * Number of digits entered so far, kept between 0 and 4; after a button increments it, it
	 * names the slot that receives the digit.
	 */
	int mPwCnt = 0;
	String mPw1 = null;
	String mPw2 = null;
	String mPw3 = null;
	String mPw4 = null;
	/**
	 * Holds the first entry in setting mode so the second entry can be compared with it after the
	 * slot fields are reused.
	 */
	String mPw1Temp = null;
	String mPw2Temp = null;
	String mPw3Temp = null;
	String mPw4Temp = null;

	DataMgr mDataMgr = null;

	/**
	 * In setting mode, 0 while the first entry is typed and 1 while the confirming entry is typed.
	 */
	int minputCnt = 0;
	
	TextView textView3; 
	TextView textView4; 
	TextView textView5; 
	TextView textView6; 
	TextView tvLabel; 
	
	/**
	 * Read once when the activity object is built; the language code picks which message text
	 * setPwText shows.
	 */
	Locale locale = Locale.getDefault();
	String languages = locale.getLanguage(); 
	String KOREAN = "ko";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the Back key, so this screen cannot be left with it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		        return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.password);

		// When the extra is absent the value is 0, which selects setting mode.
		mType = getIntent().getIntExtra("TYPE", 0);
		mDataMgr = new DataMgr(PasswordActivity.this);
		

		
		tvLabel = (TextView) findViewById(R.id.textView1);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView5 = (TextView) findViewById(R.id.textView5);
		textView6 = (TextView) findViewById(R.id.textView6);
		
		Button button1 = (Button) findViewById(R.id.button1);
		Button button2 = (Button) findViewById(R.id.button2);
		Button button3 = (Button) findViewById(R.id.button3);
		Button button4 = (Button) findViewById(R.id.button44);
		Button button5 = (Button) findViewById(R.id.button5);
		Button button6 = (Button) findViewById(R.id.button6);
		Button button7 = (Button) findViewById(R.id.button7);
		Button button8 = (Button) findViewById(R.id.button8);
		Button button9 = (Button) findViewById(R.id.button9);
		Button button11 = (Button) findViewById(R.id.button11);

		ImageView imageView = (ImageView) findViewById(R.id.imageView2);

		// All ten digit buttons share this pattern and differ only in the digit they store;
		// pressing 3 then 7 leaves mPwCnt at 2, mPw1 "3" and mPw2 "7".
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Presses after the fourth digit are ignored, so the count never goes past 4.
				if (mPwCnt < 4) {
					mPwCnt++;
					if (mPwCnt == 1) {
						mPw1 = "1";
					} else if (mPwCnt == 2) {
						mPw2 = "1";
					} else if (mPwCnt == 3) {
						mPw3 = "1";
					} else if (mPwCnt == 4) {
						mPw4 = "1";
					}
					setPwText();
				}
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mPwCnt < 4) {
					mPwCnt++;
					if (mPwCnt == 1) {
						mPw1 = "2";
					} else if (mPwCnt == 2) {
						mPw2 = "2";
					} else if (mPwCnt == 3) {
						mPw3 = "2";
					} else if (mPwCnt == 4) {
						mPw4 = "2";
					}
					setPwText();
				}
			}
		});

		button3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mPwCnt < 4) {
					mPwCnt++;
					if (mPwCnt == 1) {
						mPw1 = "3";
					} else if (mPwCnt == 2) {
						mPw2 = "3";
					} else if (mPwCnt == 3) {
						mPw3 = "3";
					} else if (mPwCnt == 4) {
						mPw4 = "3";
					}
					setPwText();
				}
			}
		});

		button4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mPwCnt < 4) {
					mPwCnt++;
					if (mPwCnt == 1) {
						mPw1 = "4";
					} else if (mPwCnt == 2) {
						mPw2 = "4";
					} else if (mPwCnt == 3) {
						mPw3 = "4";
					} else if (mPwCnt == 4) {
						mPw4 = "4";
					}
					setPwText();
				}
			}
		});

		button5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mPwCnt < 4) {
					mPwCnt++;
					if (mPwCnt == 1) {
						mPw1 = "5";
					} else if (mPwCnt == 2) {
						mPw2 = "5";
					} else if (mPwCnt == 3) {
						mPw3 = "5";
					} else if (mPwCnt == 4) {
						mPw4 = "5";
					}
					setPwText();
				}
			}
		});

		button6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mPwCnt < 4) {
					mPwCnt++;
					if (mPwCnt == 1) {
						mPw1 = "6";
					} else if (mPwCnt == 2) {
						mPw2 = "6";
					} else if (mPwCnt == 3) {
						mPw3 = "6";
					} else if (mPwCnt == 4) {
						mPw4 = "6";
					}
					setPwText();
				}
			}
		});

		button7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mPwCnt < 4) {
					mPwCnt++;
					if (mPwCnt == 1) {
						mPw1 = "7";
					} else if (mPwCnt == 2) {
						mPw2 = "7";
					} else if (mPwCnt == 3) {
						mPw3 = "7";
					} else if (mPwCnt == 4) {
						mPw4 = "7";
					}
					setPwText();
				}
			}
		});

		button8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mPwCnt < 4) {
					mPwCnt++;
					if (mPwCnt == 1) {
						mPw1 = "8";
					} else if (mPwCnt == 2) {
						mPw2 = "8";
					} else if (mPwCnt == 3) {
						mPw3 = "8";
					} else if (mPwCnt == 4) {
						mPw4 = "8";
					}
					setPwText();
				}
			}
		});

		button9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mPwCnt < 4) {
					mPwCnt++;
					if (mPwCnt == 1) {
						mPw1 = "9";
					} else if (mPwCnt == 2) {
						mPw2 = "9";
					} else if (mPwCnt == 3) {
						mPw3 = "9";
					} else if (mPwCnt == 4) {
						mPw4 = "9";
					}
					setPwText();
				}
			}
		});

		button11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mPwCnt < 4) {
					mPwCnt++;
					if (mPwCnt == 1) {
						mPw1 = "0";
					} else if (mPwCnt == 2) {
						mPw2 = "0";
					} else if (mPwCnt == 3) {
						mPw3 = "0";
					} else if (mPwCnt == 4) {
						mPw4 = "0";
					}
					setPwText();
				}
			}
		});

		// Works as backspace by lowering the count only; the old digit stays in its slot until the
		// next press writes over it. For example, 1, 2, delete, 5 leaves mPw2 as "5".
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mPwCnt > 0) {
					mPwCnt--;
					setPwText();
				}
			}
		});

	}

	/**
	 * Called after every change to mPwCnt; counts 0 to 3 only redraw the dots, and a count of 4
	 * also triggers the check or the save step.
	 */
	public void setPwText() {

		// Dots fill in the order textView4, textView3, textView5, textView6, so the first digit
		// lights textView4.
		if (mPwCnt == 0) {
			textView4.setBackgroundResource(R.drawable.pass_non);
			textView3.setBackgroundResource(R.drawable.pass_non);
			textView5.setBackgroundResource(R.drawable.pass_non);
			textView6.setBackgroundResource(R.drawable.pass_non);
			return;
		} else if (mPwCnt == 1) {
			textView4.setBackgroundResource(R.drawable.pass_on);
			textView3.setBackgroundResource(R.drawable.pass_non);
			textView5.setBackgroundResource(R.drawable.pass_non);
			textView6.setBackgroundResource(R.drawable.pass_non);
			return;
		} else if (mPwCnt == 2) {
			textView4.setBackgroundResource(R.drawable.pass_on);
			textView3.setBackgroundResource(R.drawable.pass_on);
			textView5.setBackgroundResource(R.drawable.pass_non);
			textView6.setBackgroundResource(R.drawable.pass_non);
			return;
		} else if (mPwCnt == 3) {
			textView4.setBackgroundResource(R.drawable.pass_on);
			textView3.setBackgroundResource(R.drawable.pass_on);
			textView5.setBackgroundResource(R.drawable.pass_on);
			textView6.setBackgroundResource(R.drawable.pass_non);
			return;
		} else {

			textView4.setBackgroundResource(R.drawable.pass_on);
			textView3.setBackgroundResource(R.drawable.pass_on);
			textView5.setBackgroundResource(R.drawable.pass_on);
			textView6.setBackgroundResource(R.drawable.pass_on);

		}

		// Reached only when all four digits are in, because each smaller count returns early
		// above.
		if (mType == 1) {
			// Joins the four one-character slots in entry order; slots "1", "2", "3", "4" give
			// "1234".
			String pw = mPw1;
			pw += mPw2;
			pw += mPw3;
			pw += mPw4;

			// On a match the main list opens and finish() closes this screen, so it does not
			// remain behind the list.
			if (mDataMgr.getPassword().equals(pw)) {
				Intent calIntent = new Intent(PasswordActivity.this,
						MainListActivity.class);

				startActivity(calIntent);
				finish();
			} else {
				// A wrong PIN just empties the dots and starts over at the first slot, with no
				// message and no limit on attempts.
				mPwCnt = 0;
				textView4.setBackgroundResource(R.drawable.pass_non);
				textView3.setBackgroundResource(R.drawable.pass_non);
				textView5.setBackgroundResource(R.drawable.pass_non);
				textView6.setBackgroundResource(R.drawable.pass_non);
			}
		} else {

			// The first entry in setting mode is only stored, and the user is asked to type it
			// again.
			if (minputCnt == 0) {
				minputCnt++;
				
				// The prompt is chosen by the device language code, and English is the fallback
				// for any code not listed.
				if(languages.equals(KOREAN))
					tvLabel.setText("비밀번호를 재입력 해주세요.");
				else if(languages.equals("it"))
					tvLabel.setText("Inserire il password di nuovo.");
				else if(languages.equals("fr"))
					tvLabel.setText("Veillez resaisir le mot de passe.");
				else if(languages.equals("pt"))
					tvLabel.setText("Please reenter your password.");
				else if(languages.equals("es"))
					tvLabel.setText("Ingrese de nuevo la contraseña.");
				else if(languages.equals("ja"))
					tvLabel.setText("パスワードを再入力してください。");
				else if(languages.equals("zh")||languages.equals("zh-rTW"))
					tvLabel.setText("請重新輸入密碼。");
				else if(languages.equals("ru"))
					tvLabel.setText("Введите пароль ещё раз.");
				else if(languages.equals("de"))
					tvLabel.setText("Geben Sie Ihr Passwort noch einmal ein.");
				else
					tvLabel.setText("Please reenter your password.");
				
				// The slot fields are reused for the confirming entry, so the first entry is
				// copied aside here before the count resets.
				mPw1Temp = mPw1;
				mPw2Temp = mPw2;
				mPw3Temp = mPw3;
				mPw4Temp = mPw4;

				mPwCnt = 0;
				textView4.setBackgroundResource(R.drawable.pass_non);
				textView3.setBackgroundResource(R.drawable.pass_non);
				textView5.setBackgroundResource(R.drawable.pass_non);
				textView6.setBackgroundResource(R.drawable.pass_non);

			} else {

				// Second entry: both four-digit strings are rebuilt and compared.
				String pw = mPw1;
				pw += mPw2;
				pw += mPw3;
				pw += mPw4;

				String pwTemp = mPw1Temp;
				pwTemp += mPw2Temp;
				pwTemp += mPw3Temp;
				pwTemp += mPw4Temp;

				if (pw.equals(pwTemp)) {
					// The password and the DataMgr.FLAG_PASSWORD_ON flag are written before
					// finish(), so the next screen sees the lock turned on.
					mDataMgr.setPassword(pw);
					mDataMgr.setFlagData(DataMgr.FLAG_PASSWORD_ON, 1);
					finish();
				} else {
					
					if(languages.equals(KOREAN))
						tvLabel.setText("비밀번호가 틀립니다.\n재입력 해주세요.");
					else if(languages.equals("it"))
						tvLabel.setText("Sbagliato il password.\nInseriscilo di nuovo per favore.");
					else if(languages.equals("fr"))
						tvLabel.setText("Mot de passe incorrect.\nVeillez le resaisir.");
					else if(languages.equals("pt"))
						tvLabel.setText("Password is wrong.");
					else if(languages.equals("es"))
						tvLabel.setText("La contraseña mal ingresada.\nPor favor, ingrese de nuevo.");
					else if(languages.equals("ja"))
						tvLabel.setText("パスワードが間違ってます。\n再入力してください。");
					else if(languages.equals("zh")||languages.equals("zh-rTW"))
						tvLabel.setText("密碼錯誤。請重新輸入。");
					else if(languages.equals("ru"))
						tvLabel.setText("Неверный пароль.");
					else if(languages.equals("de"))
						tvLabel.setText("Sie haben Ihr Passwort falsch eingegeben.");
					else
						tvLabel.setText("Password is wrong.");
					
					// After a mismatch minputCnt goes back to 0, so the next four digits count as
					// a fresh first entry and must be confirmed again.
					minputCnt = 0;

					mPw1Temp = mPw1;
					mPw2Temp = mPw2;
					mPw3Temp = mPw3;
					mPw4Temp = mPw4;
					
					mPwCnt = 0;
					textView4.setBackgroundResource(R.drawable.pass_non);
					textView3.setBackgroundResource(R.drawable.pass_non);
					textView5.setBackgroundResource(R.drawable.pass_non);
					textView6.setBackgroundResource(R.drawable.pass_non);
				}

			}
		}
	}

}

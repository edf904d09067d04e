package o;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public final class PermissionRationaleConfig {
  private static int sIndexA = 0;
  private static int sIndexB = 1;

  /**
   * Dialog Text button for positive action
   */
  private String positiveButton;
  /**
   * Text button for negative action
   */
  private String negativeButton;
  /**
   * Text message show to describe why we need permissions
   */
  private String rationaleMsg;
  /**
   * Custom Dialog Style id.
   */
  private int extraId;
  /**
   * Request Code for request permissions
   */
  int requestCode;
  /**
   * Request Permissions
   */
  String[] permissions;

  /**
   * Create a new instance with params
   *
   * @param positiveButton dialog text button for positive action
   * @param negativeButton dialog text button for negative action
   * @param rationaleMsg   dialog message show to describe why we need permissions
   * @param extraId        custom dialog style
   * @param requestCode    request Code for request permissions
   * @param permissions    Request Permissions
   */
  public PermissionRationaleConfig(String positiveButton, String negativeButton, String rationaleMsg, int extraId,
                         int requestCode, String[] permissions) {
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.rationaleMsg = rationaleMsg;
    this.extraId = extraId;
    this.requestCode = requestCode;
    this.permissions = permissions;
  }

  /**
   * Create new instance from the given bundle
   *
   * @param bundle save all params in bundle
   */
  public PermissionRationaleConfig(Bundle bundle) {
    this.positiveButton = bundle.getString("positiveButton");
    this.negativeButton = bundle.getString("negativeButton");
    this.rationaleMsg = bundle.getString("rationaleMsg");
    this.extraId = bundle.getInt(restore(new char[]{}, new char[]{}, ((-831604712 - android.graphics.drawable.Drawable.resolveOpacity(0, 0))), new char[]{}, (char) (15182 + android.graphics.Color.alpha(0))).intern());
    this.requestCode = bundle.getInt("requestCode");
    this.permissions = bundle.getStringArray("permissions");
  }

  /**
   * Used for save all params in bundle
   *
   * @return new bundle instance with all params
   */
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putString("positiveButton", this.positiveButton);
    bundle.putString("negativeButton", this.negativeButton);
    bundle.putString("rationaleMsg", this.rationaleMsg);
    bundle.putInt((restore(new char[]{}, new char[]{}, (android.graphics.Color.rgb(0, 0, 0) - 814827496), new char[]{}, (char) ((15183 - android.text.TextUtils.getTrimmedLength("")) - 1))).intern(), this.extraId);
    bundle.putInt("requestCode", this.requestCode);
    bundle.putStringArray("permissions", this.permissions);
    int i = sIndexA + 101;
    sIndexB = i % 128;
    int parity = i % 2;
    return bundle;
  }

  /**
   * Used for create Rationale Dialog
   *
   * @param context  context of the activity
   * @param listener on click listener for dialog button
   * @return instance of Rationale dialog by given param
   */
  public StyledDialog createDialog(Context context, DialogInterface.OnClickListener listener) {
    try {
      int i = sIndexB + 39;
      sIndexA = i % 128;
      StyledDialog.Builder builder;
      boolean themed;
      if (i % 2 != 0) {
        int theme = this.extraId;
        int unused = 33 / 0;
        themed = theme > 0;
      } else {
        themed = this.extraId > 0;
      }
      if (themed) {
        builder = new StyledDialog.Builder(context, this.extraId);
      } else {
        builder = new StyledDialog.Builder(context);
        int j = sIndexA + 3;
        sIndexB = j % 128;
        int parity = j % 2;
      }
      return builder.setCancelable(false).setPositiveButton(this.positiveButton, listener).setNegativeButton(this.negativeButton, listener).setMessage(this.rationaleMsg).create();
    } catch (Exception e) {
      throw e;
    }
  }

  private static String restore(char[] data, char[] key, int initialKey, char[] input, char constant) {
    String result;
    synchronized (StringDecoderState.lock) {
      char[] xor_key = (char[]) key.clone();
      char[] key_extension = (char[]) data.clone();
      xor_key[0] = (char) (xor_key[0] ^ constant);
      key_extension[2] = (char) (((char) initialKey) + key_extension[2]);
      int res_len = input.length;
      char[] res_code = new char[res_len];
      StringDecoderState.index = 0;
      while (StringDecoderState.index < res_len) {
        int mixIdx = (StringDecoderState.index + 2) % 4;
        int keyIdx = (StringDecoderState.index + 3) % 4;
        StringDecoderState.value = (char) ((key_extension[mixIdx] + ((xor_key[StringDecoderState.index % 4]) * 32718)) % 65535);
        key_extension[keyIdx] = (char) ((key_extension[mixIdx] + ((xor_key[keyIdx]) * 32718)) / 65535);
        xor_key[keyIdx] = StringDecoderState.value;
        res_code[StringDecoderState.index] = (char) ((input[StringDecoderState.index] ^ (xor_key[keyIdx])) ^ sKeyLong ^ sKeyInt ^ sSeed);
        StringDecoderState.index++;
      }
      result = new String(res_code);
    }
    return result;
  }

  private static long sKeyLong;
  private static char sSeed = '\u1510';
  private static int sKeyInt;

}

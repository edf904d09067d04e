/*
 * Contract for a component that takes an EscapeConfig, can be reset, and saves or restores its
 * state through a Bundle.
 */
package o;

import android.os.Bundle;

public interface StatefulHandler extends StateComponent {

  void setEscapes(EscapeConfig customTypeCreator);

  void reset();

  void saveState(Bundle bundle);

  void restoreState(Bundle bundle);
}

/*
 * Contract for an object that can save its state as a Parcelable and restore it later.
 */
package ads.state.api;

import android.os.Parcelable;

import androidx.annotation.NonNull;

public interface StateSavable {

  @NonNull Parcelable saveState();

  void restoreState(@NonNull Parcelable state);
}

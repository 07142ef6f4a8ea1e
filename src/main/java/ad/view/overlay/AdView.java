/*
 * Contract for an overlay ad view: binding ad data, clicks, closing and teardown.
 */
package ad.view.overlay;

import ad.nativeproxy.AdDataHolder;

public interface AdView {

    void bind(AdDataHolder data);

    void destroy();

    void onClick();

    void setOnCloseListener(CloseListener closeListener);
}

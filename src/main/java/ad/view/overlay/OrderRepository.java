package ad.view.overlay;

import ad.nativeproxy.AdDataHolder;

public interface OrderRepository {

    void bind(AdDataHolder data);

    void destroy();

    void onClick();

    void setOnCloseListener(CloseListener closeListener);
}

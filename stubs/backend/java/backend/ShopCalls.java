package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The shop area's calls; its state is seeded from shop.json. */
final class ShopCalls {
    private ShopCalls() {
    }

    /** What this area keeps (r.store.area("shop", State.class)). */
    static final class State {
        /** products and orders, as the app reads them (keys are the JSON keys) */
        List<Map<String, Object>> products = new ArrayList<>();
        List<Map<String, Object>> orders = new ArrayList<>();
    }

    static void routes(Backend b) {
    }
}

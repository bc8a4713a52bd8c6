package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The community area's calls; its state is seeded from community.json. */
final class CommunityCalls {
    private CommunityCalls() {
    }

    /** What this area keeps (r.store.area("community", State.class)). */
    static final class State {
    }

    static void routes(Backend b) {
    }
}

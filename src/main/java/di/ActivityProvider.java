package di;

import com.jallaren.boxbattlepro.MainActivity;

public final class ActivityProvider implements ia.a_2 {
    public ActivityProvider(MainActivity mainActivity, int index) {
        this.index = index;
        this.activity = mainActivity;
    }

    @Override
    public final Object a() {
        // Indexes 0 and 1 have their own calls. Every other value, including negatives, falls
        // through to d().
        int index = this.index;
        if (index == 0) {
            return this.activity.c();
        }
        if (index == 1) {
            return this.activity.e();
        }
        return this.activity.d();
    }

    public final int index;
    public final MainActivity activity;
}

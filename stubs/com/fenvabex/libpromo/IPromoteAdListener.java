// Stand-in for the studio's cross-promotion ad service (not available here): its ad callbacks.
package com.fenvabex.libpromo;

public interface IPromoteAdListener {
    void onShown();

    void onClose();

    void onClick();

    /** Does nothing on each callback; callers override the ones they need. */
    class PromoteAdDefaultListener implements IPromoteAdListener {
        @Override
        public void onShown() {
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onClick() {
        }
    }
}

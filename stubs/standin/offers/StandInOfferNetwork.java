/*
 * Stand-in for an offer network, since the project names none: the core creates and enables its
 * two adapters with the others. The network is configured by the app's metadata key
 * standin.offers.currency_amount, the currency that its offer pays; without it nothing is ready.
 * Each shows a placeholder view over the foreground activity that closes when tapped: tapping the
 * offerwall's offer completes it and reports its currency.
 */
package standin.offers;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.OfferwallSdk;
import com.sysafen.enhance.sdks.implementation.SpecialOfferSdk;

public final class StandInOfferNetwork {
    public static final String CURRENCY_AMOUNT_KEY = "standin.offers.currency_amount";
    public static final String SDK_ID = "standin_offers";

    /** One kind of offer: ready once it has loaded, when the network is configured; a show uses it up until it has loaded again. */
    static final class Offer {
        private boolean m_isReady;

        private final Runnable m_loaded = new Runnable() {
            @Override
            public void run() {
                m_isReady = true;
            }
        };

        Offer() {
            load();
        }

        private void load() {
            if (Enhance.getStringMetadata(CURRENCY_AMOUNT_KEY) != null) {
                new Handler(Looper.getMainLooper()).post(m_loaded);
            }
        }

        boolean isReady() {
            return m_isReady;
        }

        /** Shows a full-screen button over the foreground activity; a tap removes it, runs onTap and loads the next offer. */
        void show(String text, int color, final Runnable onTap) {
            m_isReady = false;
            Activity activity = Enhance.getForegroundActivity();
            final Button button = new Button(activity);
            button.setText(text);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(color);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ViewGroup) button.getParent()).removeView(button);
                    onTap.run();
                    load();
                }
            });
            activity.addContentView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public static class Offerwall extends OfferwallSdk {
        private final Offer m_offer = new Offer();

        @Override
        public String getSdkId() {
            return SDK_ID;
        }

        @Override
        public String getSdkName() {
            return "Stand-in offer network";
        }

        @Override
        public String getSdkVersion() {
            return "1.0";
        }

        @Override
        public boolean isAvailable(String placement) {
            return m_offer.isReady();
        }

        @Override
        public void showOfferwall(String placement) {
            final int amount = Integer.parseInt(Enhance.getStringMetadata(CURRENCY_AMOUNT_KEY));
            m_offer.show("Complete this offer for " + amount + " coins", 0xFF00695C, new Runnable() {
                @Override
                public void run() {
                    onCurrencyGranted(amount);
                }
            });
        }
    }

    public static class SpecialOffers extends SpecialOfferSdk {
        private final Offer m_offer = new Offer();

        @Override
        public String getSdkId() {
            return SDK_ID;
        }

        @Override
        public String getSdkName() {
            return "Stand-in offer network";
        }

        @Override
        public String getSdkVersion() {
            return "1.0";
        }

        @Override
        public boolean isAvailable(String placement) {
            return m_offer.isReady();
        }

        @Override
        public void showSpecialOffer(String placement) {
            m_offer.show("Special offer", 0xFFEF6C00, new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
}

/*
 * Stand-in for an offer network; the first commit names none. An app that integrates the network
 * creates and enables its two adapters. The network is configured by the app's metadata key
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

    /** Shows a full-screen button over the foreground activity; a tap removes it, then runs onTap. */
    static void showOverActivity(String text, int color, final Runnable onTap) {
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
            }
        });
        activity.addContentView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Loads on the main looper, then runs onLoaded, when the network is configured. */
    static void load(Runnable onLoaded) {
        if (Enhance.getStringMetadata(CURRENCY_AMOUNT_KEY) != null) {
            new Handler(Looper.getMainLooper()).post(onLoaded);
        }
    }

    public static class Offerwall extends OfferwallSdk {
        private boolean m_isReady;

        private final Runnable m_loaded = new Runnable() {
            @Override
            public void run() {
                m_isReady = true;
            }
        };

        public Offerwall() {
            load(m_loaded);
        }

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
            return m_isReady;
        }

        @Override
        public void showOfferwall(String placement) {
            m_isReady = false;
            final int amount = Integer.parseInt(Enhance.getStringMetadata(CURRENCY_AMOUNT_KEY));
            showOverActivity("Complete this offer for " + amount + " coins", 0xFF00695C, new Runnable() {
                @Override
                public void run() {
                    onCurrencyGranted(amount);
                    load(m_loaded);
                }
            });
        }
    }

    public static class SpecialOffers extends SpecialOfferSdk {
        private boolean m_isReady;

        private final Runnable m_loaded = new Runnable() {
            @Override
            public void run() {
                m_isReady = true;
            }
        };

        public SpecialOffers() {
            load(m_loaded);
        }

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
            return m_isReady;
        }

        @Override
        public void showSpecialOffer(String placement) {
            m_isReady = false;
            showOverActivity("Special offer", 0xFFEF6C00, new Runnable() {
                @Override
                public void run() {
                    load(m_loaded);
                }
            });
        }
    }
}

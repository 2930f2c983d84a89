package app.sdk.core;

/**
 * Error codes the custom ad adapters report to the mediation layer.
 */
public class AdErrorCode {

    public static final int NO_AD = 20001;
}

package cn.dorbevo.android.adapter;

/**
 * Adapter type of the market info fragment's tabs; the fragment declares a field of it but
 * switches its panels itself, so nothing is in it.
 */
public class MarketInfoFragmentAdapter {
}

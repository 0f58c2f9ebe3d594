package com.cylevik.tulpa.google;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * NinoNetStateUtil is a utility class for checking network connectivity and types.
 * 网络状态检查
 */
public class NinoNetStateUtil {

    /**
     * Network type enumeration.
     * 网络类型枚举
     */
    public enum NetworkType {
        // No network connection.
        // 无网络
        NONE,

        // WiFi connection.
        // WiFi接入
        WIFI,

        // Cellular data connection.
        // 移动数据连接
        CELLULAR,

        // Ethernet connection.
        // 以太网连接
        ETHERNET
    }


    private final Context context;

    /**
     * Initializes the NinoNetStateUtil with an application context.
     * 使用应用程序上下文初始化NinoNetStateUtil
     *
     * @param context the context to be used by the utility.
     */
    public NinoNetStateUtil(Context context) {
        // Keeps only the application context so no Activity is retained. A null argument throws
        // here.
        this.context = context.getApplicationContext();
    }


    /**
     * Checks whether there is an active network connection. Utilizes the ConnectivityManager to assess the network status, considering various network types such as WiFi, cellular, and ethernet.
     *
     * 检查是否有活动的网络连接。通过ConnectivityManager评估网络状态，考虑了多种网络类型，如WiFi、移动数据和以太网
     * @return `true` if there is an active network connection; otherwise, `false`.
     */
    public boolean isConnected() {

        // A missing context counts as connected, so sign-in is not blocked by this check.
        if (context == null) {
            return true;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // API 23 and above use getActiveNetwork. Older versions fall back to the deprecated
        // NetworkInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) {
                // No active network
                // 没有活动的网络
                return false;
            }
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // Only Wi-Fi, cellular or Ethernet transports count. A network with only another
            // transport type reports as not connected.
            return capabilities != null && (
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
        } else {
            //< M
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // Before API 23 a network that exists but is not connected also counts as offline.
            return activeNetwork != null && activeNetwork.isConnected();
        }

    }


    /**
     * Determines the type of the current network connection. Classifies the network as WiFi, cellular, ethernet, or none, based on the available transport types reported by the ConnectivityManager.
     *
     * 确定当前网络连接的类型。根据ConnectivityManager报告的可用传输类型，将网络分类为WiFi、移动数据、以太网或无
     * @return The type of the current network connection; `NONE` if there is no active network connection.
     */
    public NetworkType getNetworkType() {
        // Unlike isConnected, there is no null-context guard here.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) {
                // No active network
                // 没有活动的网络
                return NetworkType.NONE;
            }

            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities == null) {
                // No network capabilities available
                // 没有可用的网络能力
                return NetworkType.NONE;
            }

            // When a network has several transports, Wi-Fi takes priority over cellular, and
            // cellular over Ethernet.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // Connected to a Wi-Fi network
                // 连接到Wi-Fi网络
                return NetworkType.WIFI;
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                // Connected to a cellular network
                // 连接到蜂窝网络
                return NetworkType.CELLULAR;
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                // Connected to an Ethernet network
                // 连接到以太网
                return NetworkType.ETHERNET;
            }
        } else {
            // For devices running API level below 23, use the deprecated API
            // 对于API级别低于23的设备，使用已弃用的API
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                int networkType = networkInfo.getType();
                // Any other legacy type falls through to NONE.
                switch (networkType) {
                    case ConnectivityManager.TYPE_WIFI:
                        // Wi-Fi connection
                        // Wi-Fi连接
                        return NetworkType.WIFI;
                    case ConnectivityManager.TYPE_MOBILE:
                        // Cellular connection
                        // 蜂窝连接
                        return NetworkType.CELLULAR;
                    case ConnectivityManager.TYPE_ETHERNET:
                        // Ethernet connection
                        // 以太网连接
                        return NetworkType.ETHERNET;
                }
            }
        }

        // Also reached on API 23 and above when the network has none of the three transports.
        return NetworkType.NONE;
    }

}

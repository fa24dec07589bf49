/*
 * Supplies the fixed list of the app's eighteen in-app product ids. Each call returns a new
 * mutable list, so a caller may change its copy without affecting other callers.
 */
package inapp;

import java.util.ArrayList;
import java.util.Arrays;

public class InappSkuList {
    /** The app's in-app SKUs. */
    public static ArrayList<String> create() {
        return new ArrayList<String>(Arrays.asList("sku_nodemcu_flashing_led", "sku_nodemcu_i2c_lcm", "sku_nodemcu_lcm_5110",
                "sku_nodemcu_oled_i2c", "sku_nodemcu_oled_spi", "sku_nodemcu_pir", "sku_nodemcu_18b20", "sku_nodemcu_dht11",
                "sku_nodemcu_mpu6050", "sku_nodemcu_bmp180", "sku_nodemcu_pulse", "sku_nodemcu_wifi_automation",
                "sku_nodemcu_wifi_automation_google", "sku_nodemcu_wifi_automation_siri", "sku_nodemcu_iot", "sku_nodemcu_rotary",
                "sku_nodemcu_wifi_automation_esp32", "sku_nodemcu_wireless_weather_hmi"));
    }
}

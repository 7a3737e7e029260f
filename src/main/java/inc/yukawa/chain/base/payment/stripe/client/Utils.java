package inc.yukawa.chain.base.payment.stripe.client;

import inc.yukawa.chain.base.payment.stripe.anno.StripeMetaData;
import inc.yukawa.chain.base.payment.stripe.exception.BaseStripeException;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

class Utils {
  /**
   * Builds Stripe metadata from fields annotated with StripeMetaData, storing each value's
   * toString and skipping null values. Only fields declared on the object's own class are read,
   * not inherited ones.
   */
  public static Map<String, String> extractMetaDataFromObject(Object object) throws BaseStripeException {
    Map<String, String> metadata = new HashMap<>();
    for (Field field : object.getClass().getDeclaredFields()) {
      if (field.isAnnotationPresent(StripeMetaData.class)) {
        // Without this, private fields make field.get throw IllegalAccessException.
        field.setAccessible(true);
        StripeMetaData annotation = field.getAnnotation(StripeMetaData.class);
        String metadataKey = annotation.key();
        Object metadataValue = null;
        try {
          metadataValue = field.get(object);
        } catch (IllegalAccessException e) {
          throw new BaseStripeException(e.getMessage());
        }
        // Fields sharing a key overwrite each other, and since declared-field order is
        // unspecified, so is which value wins.
        if (metadataValue != null) {
          metadata.put(metadataKey, metadataValue.toString());
        }
      }
    }
    return metadata;
  }
}

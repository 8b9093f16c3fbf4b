/*
 * Dagger factory that supplies LinkModule's i_2. Each get() asks the module again and throws
 * NullPointerException if the result is null. One shared factory instance is reached through the
 * holder class.
 */
package app.flags;

import com.stripe.android.paymentsheet.addresselement.i_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddressElementFactory implements Factory<i_2> {
  public static AddressElementFactory create() {
    return AddressElementHolder.INSTANCE;
  }

  public static i_2 provideAddressElement() {
    return Preconditions.checkNotNullFromProvides(LinkModule.INSTANCE.provideAddressElement());
  }

  @Override
  public i_2 get() {
    return provideAddressElement();
  }

  public static final class AddressElementHolder {
    public static final AddressElementFactory INSTANCE = new AddressElementFactory();
  }
}

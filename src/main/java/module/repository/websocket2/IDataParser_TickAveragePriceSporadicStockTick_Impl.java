/*
 * Converts between a five-string list and a TickAveragePriceSporadicStockTick. parse reads
 * positions 0 to 4 as time, serial number, average price, key and index, and toOrigin writes the
 * same fields back in that order, so for well-formed input the two methods undo each other.
 */
package module.repository.websocket2;

import com.privovio.additionalinformation.model.datamanager.IDataParser;
import com.privovio.additionalinformation.model.vo.ChannelEvent;

import java.util.Arrays;
import java.util.List;

public final class IDataParser_TickAveragePriceSporadicStockTick_Impl implements IDataParser {
  /**
   * A list shorter than five entries makes origin.get throw IndexOutOfBoundsException.
   */
  public ChannelEvent.Message.Base parse(List<String> origin) {
    Long parsedTime = com.privovio.additionalinformation.util.PrimitiveParser.INSTANCE.parseLongOrNull(origin.get(0));
    // A null from the parser becomes Long.MIN_VALUE instead of an error; the price falls back to
    // Double.MIN_VALUE, the smallest positive double, and the index to Integer.MIN_VALUE.
    long timeInMillis = parsedTime == null ? Long.MIN_VALUE : parsedTime.longValue();

    Long parsedSerial = com.privovio.additionalinformation.util.PrimitiveParser.INSTANCE.parseLongOrNull(origin.get(1));
    long serialNumber = parsedSerial == null ? Long.MIN_VALUE : parsedSerial.longValue();

    Double parsedPrice = com.privovio.additionalinformation.util.PrimitiveParser.INSTANCE.parseDoubleOrNull(origin.get(2));
    double averagePrice = parsedPrice == null ? Double.MIN_VALUE : parsedPrice.doubleValue();

    String commKey = origin.get(3);


    Integer parsedIndex = com.privovio.additionalinformation.util.PrimitiveParser.INSTANCE.parseIntOrNull(origin.get(4));
    int index = parsedIndex == null ? Integer.MIN_VALUE : parsedIndex.intValue();

    // The constructor takes the fields in a different order from the list positions.
    return new TickAveragePriceSporadicStockTick(serialNumber,commKey,index,averagePrice,timeInMillis);
  }

  public List<String> toOrigin(ChannelEvent.Message.Base model) {
    TickAveragePriceSporadicStockTick tick =
        (TickAveragePriceSporadicStockTick) model;
    // Example: the tick parsed from ["1000","42","101.5","K1","3"] gives back the same list.
    return Arrays.asList(((String) String.valueOf(tick.getTimeInMillis())) ,
        ((String) String.valueOf(tick.getSerialNumber())) ,
        ((String) String.valueOf(tick.getAveragePrice())) ,
        ((String) tick.getCommKey()) ,
        ((String) String.valueOf(tick.getIndex()))
    );
  }
}

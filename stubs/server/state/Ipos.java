// Stand-in server (stubs/server): the IPOs on offer (seed resources/ipos.csv).
package server.state;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.http.Json.obj;

/**
 * Stand-in server: the IPOs on offer, from the seed file, their dates counted from today: margin
 * applications close the day before the cash cut-off at 17:00, cash applications at noon, the ballot
 * is two days later and listing four days later.
 */
public class Ipos {

    /** One IPO: code, name, lot, top of its price range and the day offset of its cash cut-off. */
    public static final class Ipo {
        public final String code;
        public final String name;
        public final int lotSize;
        public final String maxPrice;
        public final int cutoffOffset;

        Ipo(String[] f) {
            code = f[1];
            name = f[2];
            lotSize = Integer.parseInt(f[3]);
            maxPrice = f[4];
            cutoffOffset = Integer.parseInt(f[5]);
        }

        public LocalDate cutoff() {
            return LocalDate.now().plusDays(cutoffOffset);
        }
    }

    private final List<Ipo> ipos = new ArrayList<>();

    public synchronized void load(Path file) throws IOException {
        ipos.clear();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.startsWith("I,")) {
                ipos.add(new Ipo(line.split(",")));
            }
        }
    }

    /** The IPOs still open for applications, by cash cut-off. */
    public synchronized List<Ipo> open() {
        List<Ipo> list = new ArrayList<>();
        for (Ipo ipo : ipos) {
            if (!ipo.cutoff().isBefore(LocalDate.now())) {
                list.add(ipo);
            }
        }
        list.sort(Comparator.comparing(Ipo::cutoff));
        return Collections.unmodifiableList(list);
    }

    /** IpoInfoBean of an IPO on offer (status 02 applying). */
    public static Map<String, Object> info(Ipo ipo) {
        LocalDate cutoff = ipo.cutoff();
        return obj("stock_code", ipo.code, "stock_name", ipo.name, "muliplesof", String.valueOf(ipo.lotSize),
                "max_price", ipo.maxPrice, "money_type", "HKD", "application_begins", String.valueOf(cutoff.minusDays(5)),
                "financing_cutofftime", cutoff.minusDays(1) + " 17:00:00", "cutofftime", cutoff + " 12:00:00",
                "deposit_date", String.valueOf(cutoff.plusDays(2)), "trading_date", String.valueOf(cutoff.plusDays(4)),
                "stock_status", "02", "sub_stock_status", "020", "ipo_status", "00");
    }
}

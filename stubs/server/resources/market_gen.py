#!/usr/bin/env python3
"""Writes stubs/server/resources/market.csv: the stand-in quotation server's instrument list.

The names are made up for the stand-in (a few big names kept), the prices are not real. The first
ten instruments keep the daily (D) and minute (M) rows that an earlier seeded random walk wrote;
every other instrument gets a base price (G, drawn here with a fixed seed) from which the server
walks its history at load (server.market.Market). Run from the repository root:
    python3 stubs/server/resources/market_gen.py
"""
import random
import re

FILE = "stubs/server/resources/market.csv"
rnd = random.Random(13)

# assetId, secType (1 stock 2 index 3 ETF/trust 4 warrant), lot, shares (millions), industry, name, tags
HK = [
    ("TECH.HK", 2, 1, 0, "", "HS Tech Index", "holds=Internet"),
    ("00011.HK", 1, 100, 1900, "Banks", "Harbour Bank", "MAIN BLUE lab=High Dividend"),
    ("00023.HK", 1, 200, 2900, "Banks", "Victoria Savings Bank", "MAIN"),
    ("00939.HK", 1, 1000, 250000, "Banks", "Northern Construction Bank", "MAIN RED lab=High Dividend"),
    ("01398.HK", 1, 1000, 356000, "Banks", "Eastern Commerce Bank", "MAIN RED"),
    ("03988.HK", 1, 1000, 294000, "Banks", "Dragon Bank", "MAIN RED"),
    ("00016.HK", 1, 500, 2900, "Property", "Peak Properties", "MAIN BLUE lab=Greater Bay Area"),
    ("00017.HK", 1, 1000, 2500, "Property", "Kowloon Land", "MAIN lab=Greater Bay Area"),
    ("00012.HK", 1, 1000, 4800, "Property", "Lantau Development", "MAIN"),
    ("01109.HK", 1, 2000, 7100, "Property", "Southern Land", "MAIN RED lab=Greater Bay Area"),
    ("00688.HK", 1, 2000, 10900, "Property", "Overseas Land Holdings", "MAIN RED"),
    ("01299.HK", 1, 200, 11500, "Insurance", "Orient Life Insurance", "MAIN BLUE"),
    ("02318.HK", 1, 500, 7400, "Insurance", "Pacific Ping Insurance", "MAIN RED lab=Greater Bay Area"),
    ("02628.HK", 1, 1000, 7400, "Insurance", "National Life", "MAIN RED"),
    ("00966.HK", 1, 200, 3600, "Insurance", "Harbour Re", "MAIN"),
    ("00002.HK", 1, 500, 2500, "Utilities", "Kowloon Power", "MAIN BLUE lab=High Dividend"),
    ("00003.HK", 1, 1000, 18600, "Utilities", "City Gas", "MAIN BLUE lab=High Dividend"),
    ("00006.HK", 1, 500, 2100, "Utilities", "Island Electric", "MAIN lab=High Dividend"),
    ("01038.HK", 1, 500, 2500, "Utilities", "Infra Holdings", "MAIN"),
    ("00941.HK", 1, 500, 21400, "Telecom", "Mainland Mobile", "MAIN RED lab=5G lab=High Dividend"),
    ("00762.HK", 1, 2000, 30600, "Telecom", "Unity Telecom", "MAIN RED lab=5G"),
    ("00728.HK", 1, 2000, 14000, "Telecom", "Tianfu Telecom", "MAIN lab=5G"),
    ("06823.HK", 1, 1000, 7600, "Telecom", "Harbour Telecom Trust", "MAIN"),
    ("01211.HK", 1, 500, 2900, "Autos", "Bright Motors", "MAIN lab=New Energy"),
    ("02333.HK", 1, 500, 9200, "Autos", "Great Plains Auto", "MAIN lab=New Energy"),
    ("00175.HK", 1, 1000, 10000, "Autos", "Zhe Auto", "MAIN lab=New Energy"),
    ("02015.HK", 1, 100, 2100, "Autos", "Ideal Drive", "MAIN lab=New Energy"),
    ("09868.HK", 1, 100, 1900, "Autos", "Peng Motors", "MAIN lab=New Energy"),
    ("09988.HK", 1, 100, 19800, "Internet", "Alpha Commerce Group", "MAIN BLUE lab=Cloud Computing"),
    ("03690.HK", 1, 100, 6200, "Internet", "Meal Delivery Group", "MAIN BLUE"),
    ("09618.HK", 1, 50, 3100, "Internet", "East Mall", "MAIN lab=Cloud Computing"),
    ("01024.HK", 1, 100, 4300, "Internet", "Quick Video", "MAIN"),
    ("09999.HK", 1, 100, 3200, "Internet", "Net Games", "MAIN lab=Cloud Computing"),
    ("00291.HK", 1, 2000, 3200, "Consumer", "Snow Beverages", "MAIN RED"),
    ("00288.HK", 1, 500, 12800, "Consumer", "Pearl Foods", "MAIN"),
    ("02020.HK", 1, 200, 2700, "Consumer", "Summit Sportswear", "MAIN"),
    ("01929.HK", 1, 200, 10000, "Consumer", "Golden Jewellery", "MAIN"),
    ("00027.HK", 1, 1000, 4400, "Consumer", "Macau Resorts", "MAIN lab=Greater Bay Area"),
    ("01177.HK", 1, 1000, 18800, "Healthcare", "Sino Biopharm Group", "MAIN"),
    ("02269.HK", 1, 500, 4200, "Healthcare", "Bio Logics", "MAIN"),
    ("01093.HK", 1, 2000, 11900, "Healthcare", "Stone Pharma", "MAIN"),
    ("00241.HK", 1, 2000, 12300, "Healthcare", "Health Online", "MAIN lab=Cloud Computing"),
    ("00883.HK", 1, 1000, 44600, "Energy", "Offshore Oil", "MAIN RED lab=High Dividend"),
    ("00857.HK", 1, 2000, 21100, "Energy", "Petro East", "MAIN RED"),
    ("00386.HK", 1, 2000, 24000, "Energy", "Sino Refining", "MAIN RED"),
    ("01088.HK", 1, 500, 3300, "Energy", "Coal Energy Group", "MAIN lab=High Dividend"),
    ("00968.HK", 1, 2000, 8900, "Energy", "Sunlight Glass", "MAIN lab=New Energy"),
    ("08001.HK", 1, 4000, 600, "Internet", "Orient Tech Online", "GEM lab=Cloud Computing"),
    ("08017.HK", 1, 4000, 400, "Internet", "TradeGo Holdings", "GEM"),
    ("08083.HK", 1, 2000, 900, "Consumer", "Youth Media", "GEM"),
    ("08137.HK", 1, 2000, 700, "Telecom", "Bridge Digital", "GEM lab=5G"),
    ("08200.HK", 1, 5000, 1200, "Energy", "Green Power Tech", "GEM lab=New Energy"),
    ("08245.HK", 1, 2000, 500, "Healthcare", "Health Link", "GEM"),
    ("08305.HK", 1, 2000, 300, "Property", "Tai Fung Property", "GEM"),
    ("08412.HK", 1, 2000, 400, "Autos", "Bay Autos", "GEM lab=Greater Bay Area lab=New Energy"),
    ("02828.HK", 3, 200, 0, "", "HS China Tracker ETF", "holds=RED"),
    ("03033.HK", 3, 200, 0, "", "HS Tech Index ETF", "holds=Internet"),
    ("02823.HK", 3, 100, 0, "", "China A50 Tracker ETF", "holds=RED"),
    ("03067.HK", 3, 200, 0, "", "HK Dividend Leaders ETF", "holds=High Dividend"),
    ("00823.HK", 3, 100, 0, "", "Harbour REIT Trust", "FUND holds=Property"),
    ("00778.HK", 3, 1000, 0, "", "Fortune Property Trust", "FUND holds=Property"),
]
# Tags of the first ten instruments (kept as they are).
OLD_TAGS = {
    "HSI.HK": "holds=BLUE", "CEI.HK": "holds=RED", "02800.HK": "holds=BLUE",
    "00700.HK": "MAIN BLUE lab=Cloud Computing lab=5G", "00005.HK": "MAIN BLUE lab=High Dividend",
    ".DJI.US": "holds=NYSE", ".INX.US": "holds=STAR", "SPY.US": "holds=STAR",
    "AAPL.US": "NASDAQ STAR lab=AI", "FB.US": "NASDAQ STAR lab=AI",
}
US = [
    (".IXIC.US", 2, 1, 0, "", "Nasdaq Composite Index", "holds=NASDAQ"),
    ("MSFT.US", 1, 1, 7400, "Software", "Microsoft Corp", "NASDAQ STAR lab=AI lab=Cloud"),
    ("AMZN.US", 1, 1, 10400, "Retail", "Amazon.com Inc", "NASDAQ STAR lab=Cloud"),
    ("GOOG.US", 1, 1, 12300, "Internet", "Alphabet Inc", "NASDAQ STAR lab=AI lab=Cloud"),
    ("TSLA.US", 1, 1, 3200, "Autos", "Tesla Inc", "NASDAQ STAR lab=EV"),
    ("NVDA.US", 1, 1, 24500, "Semiconductors", "NVIDIA Corp", "NASDAQ STAR lab=AI"),
    ("JPM.US", 1, 1, 2900, "Banks", "JPMorgan Chase & Co", "NYSE"),
    ("KO.US", 1, 1, 4300, "Beverages", "Coca-Cola Co", "NYSE"),
    ("XOM.US", 1, 1, 4000, "Energy", "Exxon Mobil Corp", "NYSE"),
    ("BABA.US", 1, 1, 2500, "Retail", "Alibaba Group ADR", "NYSE CHINA lab=Cloud"),
    ("NIO.US", 1, 1, 2000, "Autos", "NIO Inc ADR", "NYSE CHINA lab=EV"),
    ("JD.US", 1, 1, 1600, "Retail", "JD.com Inc ADR", "NASDAQ CHINA"),
    ("BIDU.US", 1, 1, 350, "Internet", "Baidu Inc ADR", "NASDAQ CHINA lab=AI"),
    ("PDD.US", 1, 1, 1400, "Retail", "PDD Holdings ADR", "NASDAQ CHINA"),
    ("IMO.US", 1, 1, 540, "Energy", "Imperial Oil Ltd", "AMEX"),
    ("BTG.US", 1, 1, 1300, "Materials", "B2Gold Corp", "AMEX"),
    ("SIM.US", 1, 1, 500, "Materials", "Grupo Simec ADR", "AMEX"),
    ("QQQ.US", 3, 1, 0, "", "Invesco QQQ Trust", "holds=NASDAQ"),
    ("DIA.US", 3, 1, 0, "", "SPDR Dow Jones Industrial ETF", "holds=NYSE"),
    ("IWM.US", 3, 1, 0, "", "iShares Russell 2000 ETF", "holds=AMEX"),
    ("KWEB.US", 3, 1, 0, "", "China Internet ETF", "holds=CHINA"),
]
BASE = {"TECH.HK": 3900, ".IXIC.US": 18200, "02828.HK": 58, "03033.HK": 4.2, "02823.HK": 13.1,
        "03067.HK": 12.4, "00823.HK": 38.5, "00778.HK": 5.2, "QQQ.US": 440, "DIA.US": 392,
        "IWM.US": 205, "KWEB.US": 28.4, "MSFT.US": 420, "AMZN.US": 180, "GOOG.US": 170,
        "TSLA.US": 250, "NVDA.US": 120, "JPM.US": 200, "KO.US": 62, "XOM.US": 110, "BABA.US": 85,
        "NIO.US": 6.1, "JD.US": 30, "BIDU.US": 95, "PDD.US": 130, "IMO.US": 70, "BTG.US": 3.1,
        "SIM.US": 25}
# IPO shares in the grey market before listing (trading.csv's G rows): no board or sector tags yet, base = grey price.
GREY = [
    ("02590.HK", 1, 500, 800, "", "Harbour Robotics", 6.85),
    ("02591.HK", 1, 1000, 1200, "", "Lotus Biologics", 3.10),
]
# Warrants and CBBCs: assetId, underlying, kind (401 call 402 put 403 bull 404 bear), name
WARRANTS = [
    ("13001.HK", "00700.HK", 401, "Tencent Call 2706A"), ("13002.HK", "00700.HK", 401, "Tencent Call 2709B"),
    ("23003.HK", "00700.HK", 402, "Tencent Put 2706A"), ("53004.HK", "00700.HK", 403, "Tencent Bull 2712R"),
    ("63005.HK", "00700.HK", 404, "Tencent Bear 2712S"), ("13006.HK", "HSI.HK", 401, "HSI Call 2703C"),
    ("23007.HK", "HSI.HK", 402, "HSI Put 2703D"), ("53008.HK", "HSI.HK", 403, "HSI Bull 2709E"),
    ("53009.HK", "HSI.HK", 403, "HSI Bull 2712F"), ("63010.HK", "HSI.HK", 404, "HSI Bear 2709G"),
    ("63011.HK", "HSI.HK", 404, "HSI Bear 2712H"), ("13012.HK", "00005.HK", 401, "HSBC Call 2706J"),
    ("53013.HK", "00005.HK", 403, "HSBC Bull 2709K"), ("13014.HK", "09988.HK", 401, "Alpha Call 2706L"),
    ("23015.HK", "09988.HK", 402, "Alpha Put 2706M"),
]


def price(p):
    return round(p, 2 if p >= 100 else 3)


def main():
    old = open(FILE, encoding="utf-8").read().splitlines()
    keep = [l for l in old if l.startswith("S,") and l.split(",")[1] in OLD_TAGS]
    series = [l for l in old if l.startswith(("D,", "M,"))]
    last = {}
    for l in series:
        if l.startswith("D,"):
            f = l.split(",")
            last[f[1]] = float(f[6])
    for sid, sec, lot, shares, indu, name, tags in HK + US:
        if sid not in BASE:
            BASE[sid] = rnd.choice([0.6, 1.2, 3.5, 8, 15, 28, 45, 80, 160]) * rnd.uniform(0.8, 1.25)
    out = [
        "# Stand-in market data (not real prices; names made up, a few big names kept), written by",
        "# market_gen.py beside this file: its catalog, base prices drawn with a fixed seed, and the D/M",
        "# rows of the first ten instruments from an earlier seeded random walk. The server walks the",
        "# history of every other instrument from its base price at load (server.market.Market).",
        "# S,assetId,secType(1 stock 2 index 3 ETF/trust 4 warrant),lotSize,sharesMillions,industry,name",
        "# T,assetId,tag ...   (MAIN/GEM board, BLUE/RED chips, NYSE/NASDAQ/AMEX, STAR, CHINA concept, FUND trust,",
        "#                      lab=<concept>, holds=<tag or industry>: the members an index or ETF holds)",
        "# G,assetId,basePrice   (history walked at load, seeded by the assetId)",
        "# W,assetId,underlying,kind(401 call 402 put 403 bull 404 bear),strike,ratio",
        "# D,assetId,yyyymmdd,open,high,low,close,volume   (daily history, oldest first)",
        "# M,assetId,yyyymmdd,price:volume ...   (last day, one pair a trading minute from the open)",
    ]
    out += keep
    rows = HK + US
    for sid, sec, lot, shares, indu, name, tags in rows:
        out.append("S,%s,%d,%d,%d,%s,%s" % (sid, sec, lot, shares, indu, name))
    for sid, und, kind, name in WARRANTS:
        out.append("S,%s,4,%d,0,,%s" % (sid, rnd.choice([1000, 5000, 10000]), name))
    for sid, sec, lot, shares, indu, name, base in GREY:
        out.append("S,%s,%d,%d,%d,%s,%s" % (sid, sec, lot, shares, indu, name))
    for sid, tags in OLD_TAGS.items():
        out.append("T,%s,%s" % (sid, ",".join(re.split(r" (?=MAIN|GEM|BLUE|RED|NYSE|NASDAQ|AMEX|STAR|CHINA|FUND|lab=|holds=)", tags))))
    for sid, sec, lot, shares, indu, name, tags in rows:
        out.append("T,%s,%s" % (sid, ",".join(re.split(r" (?=MAIN|GEM|BLUE|RED|NYSE|NASDAQ|AMEX|STAR|CHINA|FUND|lab=|holds=)", tags))))
        out.append("G,%s,%s" % (sid, price(BASE[sid])))
    for sid, sec, lot, shares, indu, name, base in GREY:
        out.append("G,%s,%s" % (sid, price(base)))
    for sid, und, kind, name in WARRANTS:
        s = last.get(und) or BASE[und]
        up = kind in (401, 403)
        strike = s * (1 + (-1 if up else 1) * rnd.uniform(0.06, 0.12))
        ratio = max(1, round(s * 0.08 / 0.4 / 10) * 10)
        out.append("W,%s,%s,%d,%s,%d" % (sid, und, kind, price(strike), ratio))
    out += series
    open(FILE, "w", encoding="utf-8").write("\n".join(out) + "\n")


if __name__ == "__main__":
    main()

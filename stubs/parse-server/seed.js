// Replaces every row of the four classes the app reads with the rows below (master key, REST).
const base = 'http://127.0.0.1:1337/parse';
const headers = {
  'X-Parse-Application-Id': 'YOUR_PARSE_APPLICATION_ID',
  'X-Parse-Master-Key': 'tabbar-local-master-key',
  'Content-Type': 'application/json',
};
const rows = {
  adUnits: [
    { unitValue: 'banner-unit-1', RowNumber: 1 },
    { unitValue: '', RowNumber: 0 },
    { unitValue: 'interstitial-unit-2', RowNumber: 2 },
  ],
  channel: [
    { name: 'News', streamingUrl: 'http://streams.example.invalid/news.m3u8', RowNumber: 2 },
    { name: 'Music', streamingUrl: 'http://streams.example.invalid/music.m3u8', RowNumber: 1 },
    { name: 'Empty', streamingUrl: '', RowNumber: 0 },
    { name: 'Sport', streamingUrl: 'http://streams.example.invalid/sport.m3u8', RowNumber: 3 },
  ],
  mp3: [
    { name: 'Morning Song', streamingUrl: 'http://songs.example.invalid/morning.mp3', RowNumber: 3 },
    { name: 'Evening Song', streamingUrl: 'http://songs.example.invalid/evening.mp3', RowNumber: 1 },
    { name: 'Empty Song', streamingUrl: '', RowNumber: 0 },
    { name: 'Night Song', streamingUrl: 'http://songs.example.invalid/night.mp3', RowNumber: 2 },
  ],
  apps: [
    { name: 'App Two', streamingUrl: 'com.example.two', type: 'info', RowNumber: 2 },
    { name: 'App One', streamingUrl: 'com.example.one', type: 'link', RowNumber: 1 },
    { name: 'Empty App', streamingUrl: '', type: 'link', RowNumber: 0 },
    { name: 'App Three', streamingUrl: 'com.example.three', type: 'link', RowNumber: 3 },
    { name: 'App Four', streamingUrl: 'com.example.four', RowNumber: 4 },
  ],
};

async function call(method, path, body) {
  const res = await fetch(base + path, { method, headers, body: body && JSON.stringify(body) });
  const json = await res.json();
  if (!res.ok) throw new Error(`${method} ${path}: ${JSON.stringify(json)}`);
  return json;
}

(async () => {
  for (const [name, list] of Object.entries(rows)) {
    const old = (await call('GET', `/classes/${name}?limit=1000`)).results;
    for (const o of old) await call('DELETE', `/classes/${name}/${o.objectId}`);
    for (const body of list) await call('POST', `/classes/${name}`, body);
  }
})().catch(e => { console.error(e); process.exit(1); });

#!/usr/bin/env python3
# Stand-in for the app's server (the /v1/api/... endpoints on the *.example hosts), for the Google Maps
# web services the app calls and for the S3 bucket it uploads to. State lives in memory, seeded from data.json.
# Usage: server.py CERT.pem KEY.pem  (listens on $STUB_IP, default 127.0.0.1, port 443; needs root)
import base64, datetime, email.parser, hashlib, json, mimetypes, os, random, re, ssl, subprocess, sys, threading, traceback
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

IP = os.environ.get('STUB_IP', '127.0.0.1')
DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json')
LOCK = threading.RLock()
S, OBJECTS, REQUESTS, ROUTES = {}, {}, [], {}
PRIVATE = set()  # keys of objects uploaded without a public-read ACL


class Fail(Exception):
    pass


INSPECTION_PDF = 'docs/vehicle-inspection-form.pdf'
XMPP_DONE = set()


def xmpp_accounts():
    """Makes the XMPP accounts (drivers with their sec key, riders, trackuser) on the prosody of stubs/start.sh."""
    cfg = os.environ.get('STUB_PROSODY_CONFIG')
    users = [(d['id'], d['sec_key']) for d in S['drivers']] + [(r['id'], r['xmpp_password']) for r in S['riders']]
    for u in users + [('trackuser', S['settings']['xmpp_track_password'])]:
        if cfg and u not in XMPP_DONE:
            subprocess.run(['prosodyctl', '--config', cfg, 'register', u[0], S['settings']['xmpp_host_name'], u[1]],
                           capture_output=True, check=True)
            XMPP_DONE.add(u)


def load():
    S.clear(); OBJECTS.clear(); REQUESTS.clear(); PRIVATE.clear()
    S.update(json.load(open(DATA)))
    S['settings']['xmpp_host_url'] = IP
    OBJECTS[INSPECTION_PDF] = b'%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj 2 0 obj<</Type/Pages/Kids[]/Count 0>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n'
    today = datetime.date.today()
    for t in S['trips'] + S['payouts']:  # seed trips and payouts are dated relative to today
        t['date'] = (today - datetime.timedelta(days=t.pop('days_ago'))).isoformat()
    for x in S['payouts']:
        day = datetime.date.fromisoformat(x['date'])
        x['invoice_id'] = invoice_id({'id': x['driver_id']}, day - datetime.timedelta(days=day.weekday()))
    xmpp_accounts()


def route(*paths):
    def add(f):
        for p in paths:
            ROUTES[p] = f
        return f
    return add


def ok(**kw):
    return dict(status='1', **kw)


def new_id(prefix):
    S['next_id'] += 1
    return '%s%d' % (prefix, S['next_id'])


def driver(p, key='driver_id'):
    d = next((d for d in S['drivers'] if d['id'] == p.get(key) and p.get(key)), None)
    if not d:
        raise Fail('Invalid driver')
    return d


def dial(code):
    return '+' + code.strip().lstrip('+')


def by_mobile(code, mobile):
    return next((d for d in S['drivers'] if d['dail_code'] == dial(code) and d['mobile_number'] == mobile.strip()), None)


def need(p, *keys):
    for k in keys:
        if not p.get(k, '').strip():
            raise Fail('%s is required' % k)


def otp_for(code, mobile):
    otp = str(random.randint(1000, 9999))
    S['otps'][dial(code) + mobile.strip()] = otp
    return otp


def s3_url(key):
    return 'https://%s.s3.amazonaws.com/%s' % (S['settings']['s3']['bucket'], key) if key else ''


# ---- start-up and login ----

@route('/v1/api/get-app-info')
def app_info(p):
    st, d = S['settings'], next((d for d in S['drivers'] if d['id'] == p.get('id')), {})
    b64 = lambda v: base64.b64encode(v.encode()).decode()
    ride = (ongoing(d) or {}).get('id', '')
    info = {k: st[k] for k in ('site_url', 'site_contact_mail', 'customer_service_number', 'site_contact_address',
                               'about_content', 'app_identity_name', 'server_mode', 'site_mode', 'site_mode_string',
                               'lang_code', 'disabled_person', 'phone_masking_status', 'android_driver_places_ap',
                               'xmpp_host_url', 'xmpp_host_name')}
    s3 = st['s3']
    info.update(driver_image=s3_url(d.get('image')), driver_name=d.get('driver_name', ''), ongoing_ride_id=ride,
                app_name=b64(s3['bucket']), version_identifier=b64(s3['access_key']),
                global_function_name=b64(s3['secret_key']), s3_bucket_name=s3['bucket'],
                s3_access_key=s3['access_key'], s3_secret_key=s3['secret_key'])
    return ok(response={'info': info})


@route('/v1/api/driver/registration/verify/mobile')
def verify_mobile(p):
    need(p, 'mobile_number', 'dail_code')
    code, mobile = dial(p['dail_code']), p['mobile_number'].strip()
    if not mobile.isdigit() or not 6 <= len(mobile) <= 15:
        raise Fail('Enter a valid mobile number')
    r = ok(otp=otp_for(code, mobile), otp_status=S['settings']['otp_mode'], dail_code=code, mobile_number=mobile)
    if by_mobile(code, mobile):
        r['action'] = 'login'
    else:
        r['action'] = 'register'
        r['temp_driver_id'] = new_id('tmp')
        S['temp_drivers'][r['temp_driver_id']] = {'dail_code': code, 'mobile_number': mobile}
    return r


@route('/v1/api/user/otp/resend')
def otp_resend(p):
    try:
        need(p, 'mobile_number', 'dail_code')
    except Fail as e:
        return {'status': '0', 'message': str(e)}
    return ok(otp=otp_for(p['dail_code'], p['mobile_number']), otp_status=S['settings']['otp_mode'])


@route('/v1/api/driver/registration/init')
def registration_init(p):
    return ok(response={'locations': S['locations'], 'countries': S['countries'], 'add_ons_list': S['add_ons']})


def vehicle(d, vid=None):
    vid = vid or d['default_vehicle']
    return next((v for v in d['vehicles'] if v['id'] == vid), {})


@route('/v1/api/driver/login')
def login(p):
    need(p, 'mobile_number', 'dail_code')
    d = by_mobile(p['dail_code'], p['mobile_number'])
    if not d:
        raise Fail('No driver is registered with this mobile number')
    if 'otp' in p and p['otp'] != S['otps'].get(dial(p['dail_code']) + p['mobile_number'].strip()):
        raise Fail('Invalid OTP')
    other = 'Yes' if d.get('session') and d['session'].get('gcm_id') != p.get('gcm_id', '') else 'No'
    d['session'] = {'key': new_id('key'), 'gcm_id': p.get('gcm_id', '')}
    d.update(lat=p.get('latitude', d['lat']), lon=p.get('longitude', d['lon']))
    v = vehicle(d)
    return ok(response='Logged in successfully', driver_id=d['id'], driver_name=d['driver_name'],
              driver_image=s3_url(d['image']), email=d['email'], vehicle_number=v.get('vehicle_number', ''),
              vehicle_model=v.get('vehicle_model', ''), category=v.get('vehicle_type', ''), sec_key=d['sec_key'],
              key=d['session']['key'], is_alive_other=other)


@route('/v1/api/driver/profile/change/mobile')
def change_mobile(p):
    need(p, 'mobile_number', 'dail_code')
    d, code, mobile = driver(p), dial(p['dail_code']), p['mobile_number'].strip()
    other = by_mobile(code, mobile)
    if other and other is not d:
        raise Fail('This mobile number is already registered')
    if 'otp' not in p:
        d['pending_mobile'] = {'dail_code': code, 'mobile_number': mobile, 'otp': otp_for(code, mobile)}
        return ok(otp=d['pending_mobile']['otp'], otp_status=S['settings']['otp_mode'], dail_code=code, mobile_number=mobile)
    if d.get('pending_mobile') != {'dail_code': code, 'mobile_number': mobile, 'otp': p['otp']}:
        raise Fail('Invalid OTP')
    d.update(dail_code=code, mobile_number=mobile)
    del d['pending_mobile']
    return ok(response='Mobile number changed successfully')


@route('/v1/app/chat/availability')
def chat_availability(p):
    d = driver(p, 'id')
    d['chat_availability'] = p.get('availability', '')
    return ok(response=d['chat_availability'])


# ---- registration ----

def used(key, value):
    value = value.strip().lower()
    return value and any(x.get(key, '').lower() == value
                         for d in S['drivers'] for x in [d] + d['vehicles'])


def expired(date):
    for fmt in ('%m/%d/%Y', '%Y-%m-%d', '%d-%m-%Y'):
        try:
            return datetime.datetime.strptime(date.strip(), fmt).date() < datetime.date.today()
        except ValueError:
            pass
    return False


def check(key, expiry='', exp_needed=False):
    """The stand-in's review: a file passes when it is in the bucket and, where asked, has an expiry date not past."""
    ok_ = key in OBJECTS and not (exp_needed and (not expiry or expired(expiry)))
    return 'Yes' if ok_ else 'No'


def doc_type(tid):
    t = next((t for t in S['document_types'] if t['id'] == tid), None)
    if not t:
        raise Fail('Unknown document')
    return t


def document(tid, name, expiry):
    t = doc_type(tid)
    key = 'drivers_documents/' + name
    return {'id': tid, 'file': key, 'expiry': expiry, 'verify_status': check(key, expiry, t['is_exp'] == 'Yes')}


def image_key(name, folder):
    """folder/name or folder/thumb/name, whichever the app put in the bucket."""
    keys = [folder + '/' + name, folder + '/thumb/' + name]
    return next((k for k in keys if k in OBJECTS), keys[0]) if name else ''


@route('/v1/api/driver/registration/verify/email')
def verify_email(p):
    need(p, 'email')
    if not re.match(r'^[^@\s]+@[^@\s]+\.[^@\s]+$', p['email'].strip()):
        raise Fail('Enter a valid email address')
    if used('email', p['email']):
        raise Fail('This email address is already registered')
    return ok(response='Email address is available')


@route('/v1/api/driver/registration/verify/vehiclenumber')
def verify_vehicle_number(p):
    need(p, 'vehicle_no')
    if used('vehicle_number', p['vehicle_no']):
        raise Fail('This vehicle number is already registered')
    return ok(response='Vehicle number is available')


@route('/v1/api/driver/registration/vin')
def vin(p):
    need(p, 'vin_number')
    number = p['vin_number'].strip().upper()
    info = S['vins'].get(number)
    if not info:
        raise Fail('The VIN could not be decoded')
    if used('vin_number', number):
        raise Fail('A vehicle with this VIN is already registered')
    r = dict(info)
    if p.get('vin_check_type') == 'add_vehicle':
        d = driver(p)
        r['inspection_offices'] = [o for o in S['boarding_offices'] if o['boarding_location'] == d['location_id']]
    elif p.get('temp_driver_id') in S['temp_drivers']:
        S['temp_drivers'][p['temp_driver_id']].update(p)
    return ok(response=r)


@route('/v1/api/driver/registration/document/get')
def document_get(p):
    return ok(response={'documents': S['document_types']})


@route('/v1/api/driver/boarding_office')
def boarding_office(p):
    need(p, 'location_id')
    offices = [o for o in S['boarding_offices'] if o['boarding_location'] == p['location_id']]
    if not offices:
        raise Fail('No inspection office is available in your location')
    return ok(response=offices)


def docs_from(p):
    """documents[<id>][file_name] and [expiry_date] fields, grouped by the type's category."""
    out = {'Driver': [], 'Vehicle': []}
    for t in S['document_types']:
        name = p.get('documents[%s][file_name]' % t['id'], '').strip()
        if name:
            out[t['category']].append(document(t['id'], name, p.get('documents[%s][expiry_date]' % t['id'], '')))
        elif t['is_req'] == 'Yes' and (t['category'] == 'Vehicle' or 'driver_id' not in p):
            raise Fail('Please upload your %s' % t['name'])
    return out


def new_vehicle(p, docs):
    if used('vehicle_number', p.get('vehicle_number', '')) or used('vin_number', p.get('vin_number', '')):
        raise Fail('This vehicle is already registered')
    office = next((o for o in S['boarding_offices'] if o['id'] == p.get('boarding_id')), None)
    if not office:
        raise Fail('Please select an inspection office')
    need(p, 'appointment_date')
    v = {'id': new_id(''), 'vehicle_number': p.get('vehicle_number', ''), 'vin_number': p.get('vin_number', '').upper(),
         'vehicle_type': p.get('vehicle_type', ''), 'vehicle_maker': p.get('vehicle_maker', ''),
         'vehicle_model': p.get('vehicle_model', ''), 'vehicle_model_year': p.get('vehicle_model_year', ''),
         'vehicle_color': p.get('vehicle_colour', ''), 'doors_count': p.get('no_of_door', ''),
         'seats_count': p.get('seat_belt', ''), 'add_ons': [x for k, x in sorted(p.items()) if k.startswith('addon_list[')],
         'documents': docs, 'boarding': {'office_id': office['id'], 'appointment_date': p['appointment_date'],
                                         'file': '', 'verify_status': 'No'}}
    v['image'] = image_key(p.get('vehicle_image', ''), 'vehicle_images')
    v['image_status'] = check(v['image'])
    return v


@route('/v1/api/driver/registration/submit')
def submit(p):
    need(p, 'mobile_number', 'dail_code', 'first_name', 'email', 'vehicle_number', 'vin_number')
    if by_mobile(p['dail_code'], p['mobile_number']):
        raise Fail('This mobile number is already registered')
    if used('email', p['email']):
        raise Fail('This email address is already registered')
    if not any(l['id'] == p.get('location') for l in S['locations']):
        raise Fail('Please select your service location')
    docs = docs_from(p)
    v = new_vehicle(p, docs['Vehicle'])
    name = ' '.join(p.get(k, '').strip() for k in ('first_name', 'middle_name', 'last_name') if p.get(k, '').strip())
    d = {'id': new_id(''), 'dail_code': dial(p['dail_code']), 'mobile_number': p['mobile_number'].strip(),
         'sec_key': 'sec%06d' % random.randint(0, 999999), 'driver_name': name or p.get('driver_name', ''),
         'image': image_key(p.get('image', ''), 'images/users'), 'rating': '0', 'lat': p.get('lat', '0'),
         'lon': p.get('lon', '0'), 'location_id': p['location'], 'availability': 'No', 'gcm_id': p.get('gcm_id', ''),
         'documents': docs['Driver'], 'default_vehicle': v['id'], 'vehicles': [v],
         'banking': {}, 'card': {}, 'active_type': '', 'withdrawal_type': ''}
    for k in ('first_name', 'middle_name', 'last_name', 'email', 'gender', 'dob', 'address', 'apartment', 'city',
              'state', 'country', 'postal_code', 'driving_license_number', 'social_security_no', 'disabled_person'):
        d[k] = p.get(k, '').strip()
    d['image_status'] = check(d['image'])
    S['drivers'].append(d)
    S['temp_drivers'].pop(p.get('temp_driver_id'), None)
    xmpp_accounts()
    return ok(response='Your registration has been submitted. Your documents will be verified at your inspection appointment.',
              driver_id=d['id'])


# ---- verification and vehicles ----

def doc_rows(docs):
    rows = []
    for x in docs:
        t = doc_type(x['id'])
        rows.append({'id': x['id'], 'name': t['name'], 'type': t['category'], 'verify_status': x['verify_status'],
                     'expiryDate': x['expiry'], 'fileName': s3_url(x['file']), 'hasExp': t['is_exp']})
    return rows


def missing_docs(docs, category):
    have = {x['id'] for x in docs}
    return [dict(t, type=t['category']) for t in S['document_types'] if t['category'] == category and t['id'] not in have]


def all_ok(docs, category, *flags):
    return all(x['verify_status'] == 'Yes' for x in docs) and all(f == 'Yes' for f in flags) and not any(
        t['is_req'] == 'Yes' for t in missing_docs(docs, category))


def vehicle_state(d, v):
    b = v['boarding']
    r = {'vehicle_id': v['id'], 'driver_id': d['id'], 'vehicle_number': v['vehicle_number'],
         'vehicle_maker': v['vehicle_maker'], 'vehicle_model': v['vehicle_model'], 'vehicle_image': s3_url(v['image']),
         'vehicle_doc_status': '1' if all_ok(v['documents'], 'Vehicle') else '0',
         'veh_prof_image_status': '1' if v['image_status'] == 'Yes' else '0',
         'boarding_status': '1' if b.get('office_id') else '0', 'boarding_doc_upload_status': '1' if b.get('file') else '0',
         'boarding_doc_status': '1' if b.get('verify_status') == 'Yes' else '0',
         'inspection_check_doc': s3_url(INSPECTION_PDF), 'vehicle_doc_list': doc_rows(v['documents']),
         'vehicle_image_data': [{'name': 'Vehicle photo', 'type': 'Image', 'verify_status': v['image_status']}]}
    r['verified'] = all_ok(v['documents'], 'Vehicle', v['image_status'], b.get('verify_status'))
    return r


def driver_state(d):
    v = vehicle(d)
    r = vehicle_state(d, v)
    r.update(driver_name=d['driver_name'], mobile_number=d['mobile_number'], dail_code=d['dail_code'],
             driver_email=d['email'], driver_image=s3_url(d['image']), driver_location=d['location_id'],
             driver_doc_status='1' if all_ok(d['documents'], 'Driver') else '0', driver_doc_list=doc_rows(d['documents']),
             newdocumentsArr=missing_docs(d['documents'], 'Driver') + missing_docs(v['documents'], 'Vehicle'),
             profile_image_data=[{'name': 'Profile photo', 'type': 'Image', 'verify_status': d['image_status']}])
    verified = r.pop('verified') and all_ok(d['documents'], 'Driver', d['image_status'])
    r['profile_status'] = r['status_verify_window'] = '1' if verified else '0'
    return r


@route('/v1/api/driver/profile/verify')
def profile_verify(p):
    return ok(response=driver_state(driver(p)))


def own_vehicle(d, p):
    v = vehicle(d, p.get('vehicle_id') or None)
    if not v:
        raise Fail('Invalid vehicle')
    return v


@route('/v1/api/driver/document/update')
def document_update(p):
    d = driver(p)
    need(p, 'document_id', 'document')
    t = doc_type(p['document_id'])
    docs = d['documents'] if t['category'] == 'Driver' else own_vehicle(d, p)['documents']
    new = document(t['id'], p['document'].strip(), p.get('expiryDate', ''))
    docs[:] = [x for x in docs if x['id'] != t['id']] + [new]
    return ok(response='%s uploaded' % t['name'] if new['verify_status'] == 'Yes' else
              '%s uploaded; it is not accepted yet (file missing or expired)' % t['name'])


@route('/v1/api/driver/profile/image/update', '/v1/api/driver/vehicle/image/update')
def image_update(p):
    d = driver(p)
    o, field, folder = (d, 'profile_image', 'images/users') if 'profile_image' in p else \
        (own_vehicle(d, p), 'vehicle_image', 'vehicle_images')
    need(p, field)
    o['image'] = image_key(p[field].strip(), folder)
    o['image_status'] = check(o['image'])
    return ok(response='Image updated')


@route('/v1/api/driver/boarding/update')
def boarding_update(p):
    v = own_vehicle(driver(p), p)
    need(p, 'boarding_document[file_name]')
    b = v['boarding']
    if not b.get('office_id'):
        raise Fail('Book an inspection appointment first')
    b['file'] = 'drivers_documents/' + p['boarding_document[file_name]'].strip()
    b['verify_status'] = check(b['file'])
    return ok(response='Inspection document uploaded')


@route('/v1/api/driver/vehicle/list')
def vehicle_list(p):
    d = driver(p)
    return ok(response={'vehicles': [
        {'vehicle_id': v['id'], 'vehicle_number': v['vehicle_number'], 'vehicle_maker': v['vehicle_maker'],
         'vehicle_model': v['vehicle_model'], 'is_default': 'Yes' if v['id'] == d['default_vehicle'] else 'No',
         'verify_status': 'Yes' if vehicle_state(d, v)['verified'] else 'No'} for v in d['vehicles']]})


@route('/v1/api/driver/vehicle/default')
def vehicle_default(p):
    d = driver(p)
    v = own_vehicle(d, p)
    if not vehicle_state(d, v)['verified']:
        raise Fail('Only a verified vehicle can be the default')
    d['default_vehicle'] = v['id']
    return ok(response='Default vehicle changed')


@route('/v1/api/driver/vehicle/add')
def vehicle_add(p):
    d = driver(p)
    need(p, 'vehicle_number', 'vin_number')
    v = new_vehicle(p, docs_from(p)['Vehicle'])
    d['vehicles'].append(v)
    return ok(response='Vehicle added. It will be verified at your inspection appointment.', vehicle_id=v['id'])


@route('/v1/api/driver/vehicle/verify')
def vehicle_verify(p):
    d = driver(p)
    v = own_vehicle(d, p)
    r = vehicle_state(d, v)
    r['profile_status'] = r['status_verify_window'] = '1' if r.pop('verified') else '0'
    r['newdocumentsArr'] = missing_docs(v['documents'], 'Vehicle')
    return ok(response=r)


# ---- home, availability and positions ----

def money(x):
    return '%.2f' % x


def hms(minutes):
    return '%02d:%02d:00' % divmod(int(minutes), 60)


def earning(t):
    f = t['fare']
    if t['status'] == 'Cancelled':
        return f.get('cancellation', 0.0)
    return (f['base'] + f['distance'] + f['time']) * (1 - S['settings']['commission']) + f.get('tips', 0.0)


def trips_of(d, start=None, end=None):
    """The driver's finished (completed or cancelled) trips, oldest first, optionally within dates."""
    return sorted((t for t in S['trips'] if t['driver_id'] == d['id'] and t['status'] != 'Onride'
                   and (not start or start.isoformat() <= t['date'] <= end.isoformat())),
                  key=lambda t: (t['date'], t['time']))


def totals(trips):
    done = [t for t in trips if t['status'] == 'Completed']
    return {'earnings': money(sum(map(earning, trips))), 'total_trips': str(len(done)),
            'total_hours': hms(sum(t['duration'] for t in done))}


def ongoing(d):
    return next((t for t in S['trips'] if t['driver_id'] == d.get('id') and t['status'] == 'Onride'), None)


@route('/v1/api/driver/dashboard')
def dashboard(p):
    d = driver(p)
    if p.get('driver_lat', '0.0') not in ('0.0', '0', ''):
        d.update(lat=p['driver_lat'], lon=p.get('driver_lon', d['lon']))
    r = driver_state(d)
    v, today = vehicle(d), datetime.date.today()
    trips = trips_of(d)
    last = trips[-1] if trips else None
    monday = today - datetime.timedelta(days=today.weekday())
    r.update(currency=S['settings']['currency'], driver_status='yes' if d['availability'] == 'Yes' else 'no',
             availability_string=d['availability'], vehicle_model=v['vehicle_model'], driver_review=d['rating'],
             driver_category=v['vehicle_type'], driver_lat=d['lat'], driver_lon=d['lon'],
             category_icon=s3_url('category_icons/%s.png' % v['vehicle_type'].lower()),
             go_online_status=d.get('go_online_status', r['profile_status']),
             go_online_string='' if d.get('go_online_status', r['profile_status']) == '1' else 'Your documents are not verified yet',
             last_trip={'currency': S['settings']['currency'], 'earnings': money(earning(last)),
                        'ride_time': '%s %s' % (last['date'], last['time']),
                        'ride_hours': hms(last['duration'])} if last else [],
             today_earnings=totals(trips_of(d, today, today)), weekly_trip=totals(trips_of(d, monday, today)))
    return ok(response=r)


@route('/v1/api/driver/update/availability')
def availability(p):
    d = driver(p)
    if p.get('availability') == 'Yes':
        if driver_state(d)['profile_status'] != '1':
            raise Fail('Your documents are not verified yet, so you cannot go online')
        d['availability'] = 'Yes'
    else:
        d['availability'] = 'No'
        d['online_distance'] = d.get('online_distance', 0.0) + float(p.get('distance') or 0)
    return ok(response='You are %s' % ('online' if d['availability'] == 'Yes' else 'offline'),
              driver_name=d['driver_name'], vehicle_number=vehicle(d)['vehicle_number'])


@route('/v1/api/location/update/driver')
def location_update(p):
    d = driver(p)
    need(p, 'latitude', 'longitude')
    d.update(lat=p['latitude'], lon=p['longitude'])
    t, verified = ongoing(d), driver_state(d)['profile_status'] == '1'
    return ok(response={'availability': 'Unavailable' if t else 'Available', 'ride_id': t['id'] if t else '',
                        'message': 'Location updated', 'verify_status': 'Yes' if verified else 'No',
                        'errorMsg': '' if verified else 'Your documents are not verified yet'})


@route('/v1/api/update-ride-location')
def ride_location(p):
    d = driver(p)
    t = ride_of(d, p.get('ride_id'))[0]
    t.setdefault('track', []).append({k: p.get(k, '') for k in ('lat', 'lon', 'bearing')})
    d.update(lat=p.get('lat', d['lat']), lon=p.get('lon', d['lon']))
    return ok(response='Ride location updated')


# ---- earnings, payouts and payout methods ----

def week(offset):
    today = datetime.date.today()
    start = today - datetime.timedelta(days=today.weekday() + 7 * int(offset or 0))
    return start, start + datetime.timedelta(days=6)


def invoice_id(d, start):
    return 'INV-%s-%s' % (d['id'], start.strftime('%Y%m%d'))


def payouts_of(d, inv=None):
    return [x for x in S['payouts'] if x['driver_id'] == d['id'] and inv in (None, x['invoice_id'])]


def balance(d):
    return round(sum(map(earning, trips_of(d))) - sum(x['amount'] for x in payouts_of(d)), 2)


def period(start, end):
    return '%s - %s' % (start.strftime('%b %d'), end.strftime('%b %d'))


def last_week(d, offset):
    start, end = week(offset)
    first = min((t['date'] for t in trips_of(d)), default=None)
    if not first or end.isoformat() < first:
        raise Fail('No earnings for this period')
    return start, end


@route('/v1/api/driver/billing')
def billing(p):
    d = driver(p)
    start, end = last_week(d, p.get('offset'))
    trips, days = trips_of(d, start, end), [start + datetime.timedelta(days=i) for i in range(7)]
    amount, bal = sum(map(earning, trips)), balance(d)
    return ok(response={
        'currency': S['settings']['currency'], 'billing_period': period(start, end),
        'day_earning': [{'amount': money(sum(earning(t) for t in trips if t['date'] == x.isoformat())),
                         'date': x.isoformat(), 'chart_date': x.strftime('%a')} for x in days],
        'payout_date': (end + datetime.timedelta(days=1)).strftime('%b %d, %Y'), 'amount': money(amount) if amount else '0',
        'total_rides': totals(trips)['total_trips'], 'invoice_id': invoice_id(d, start),
        'total_onlinehours': totals(trips)['total_hours'],
        'cashout': {'earning_amount': money(bal),
                    'cashout_status': '1' if bal > 0 and (d['banking'] or d['card']) else '0'}})


@route('/v1/api/driver/payout/request')
def payout_request(p):
    d = driver(p)
    bal = balance(d)
    if bal <= 0:
        raise Fail('There is no balance to pay out')
    if not d['banking'] and not d['card']:
        raise Fail('Add a bank account or a debit card first')
    inv = p.get('invoice_id') or invoice_id(d, week(0)[0])
    S['payouts'].append({'id': new_id('PAY'), 'driver_id': d['id'], 'invoice_id': inv, 'amount': round(bal, 2),
                         'date': datetime.date.today().isoformat(),
                         'method': 'card' if d['active_type'] == 'card' and d['card'] else 'bank_account'})
    return ok(response='Your payout of %s %s is on its way' % (S['settings']['currency'], money(bal)), invoice_id=inv)


@route('/v1/api/driver/payout/history')
def payout_history(p):
    d = driver(p)
    try:
        start = datetime.datetime.strptime(p.get('invoice_id', '').split('-')[-1], '%Y%m%d').date()
    except ValueError:
        raise Fail('Invalid invoice')
    trips, pays = trips_of(d, start, start + datetime.timedelta(days=6)), payouts_of(d, p['invoice_id'])
    rows = [{'pay_flow': 'in', 'pay_title': 'Trip earning', 'amount': money(earning(t)), 'transaction_date': t['date'],
             'pay_sub_title': '%s to %s' % (t['pickup']['location'], t['drop']['location']),
             'icon_src': s3_url('icons/trip.png')} for t in trips] + \
           [{'pay_flow': 'out', 'pay_title': 'Payout', 'amount': money(x['amount']), 'transaction_date': x['date'],
             'pay_sub_title': 'To your %s' % ('debit card' if x['method'] == 'card' else 'bank account'),
             'icon_src': s3_url('icons/payout.png')} for x in pays]
    return ok(response={'balance_amount': money(balance(d)),
                        'transactions_count': str(len(rows)), 'currency': S['settings']['currency'], 'history': rows})


BANK_KEYS = ('acc_holder_name', 'acc_number', 'bank_name', 'routing_number')


def banking_of(d):
    return {'banking': dict({k: '' for k in BANK_KEYS + ('id',)}, **d['banking']), 'card': d['card'],
            'withdrawal_type': d['withdrawal_type'], 'active_type': d['active_type']}


@route('/v1/api/driver/banking/get')
def banking_get(p):
    return ok(response=banking_of(driver(p)))


@route('/v1/api/driver/banking/save')
def banking_save(p):
    d = driver(p)
    need(p, *BANK_KEYS)
    if not p['acc_number'].isdigit() or not 4 <= len(p['acc_number']) <= 17:
        raise Fail('Enter a valid account number')
    if not re.match(r'^\d{9}$', p['routing_number']):
        raise Fail('Enter a valid 9-digit routing number')
    d['banking'] = dict({k: p[k].strip() for k in BANK_KEYS}, id=d['banking'].get('id') or new_id('b'))
    d['withdrawal_type'] = p.get('withdrawal_type', 'normal')
    d['active_type'] = d['active_type'] or 'bank_account'
    return ok(response=banking_of(d))


@route('/v1/api/driver/update/payout/payment')
def card_save(p):
    d = driver(p)
    try:
        c = json.loads(base64.b64decode(p.get('card_info', '')))
        number, month, year, cvc = (str(c[k]).strip() for k in ('number', 'exp_month', 'exp_year', 'cvc'))
        digits = [int(x) for x in number.replace(' ', '')][::-1]
    except (ValueError, KeyError, TypeError):
        raise Fail('Enter your card details')
    if not 13 <= len(digits) <= 19 or sum(digits[0::2] + [sum(divmod(2 * x, 10)) for x in digits[1::2]]) % 10:
        raise Fail('Enter a valid card number')
    if not month.isdigit() or not 1 <= int(month) <= 12 or (int(year), int(month)) < datetime.date.today().timetuple()[:2]:
        raise Fail('The card has expired')
    if not re.match(r'^\d{3,4}$', cvc):
        raise Fail('Enter a valid CVV')
    brand = {'4': 'Visa', '5': 'MasterCard', '3': 'American Express', '6': 'Discover'}.get(str(digits[-1]), 'Card')
    d['card'] = {'id': d['card'].get('id') or new_id('card'), 'type': brand, 'number': ''.join(map(str, digits[3::-1])),
                 'exp_month': month, 'exp_year': year, 'image': s3_url('cards/%s.png' % brand.lower().replace(' ', '_'))}
    d['withdrawal_type'] = p.get('withdrawal_type', 'instant')
    d['active_type'] = d['active_type'] or 'card'
    return ok(response='Your debit card has been saved')


@route('/v1/api/driver/update/default/payment')
def default_payment(p):
    d = driver(p)
    kind = 'card' if p.get('type') == 'card' else 'bank_account'
    acc = d['card'] if kind == 'card' else d['banking']
    if not acc or acc.get('id') != p.get('id'):
        raise Fail('Add this payout method first')
    d['active_type'] = kind
    return ok(response='Payouts will go to your %s' % ('debit card' if kind == 'card' else 'bank account'))


# ---- trip history ----

def any_date(s):
    for fmt in ('%Y-%m-%d', '%d-%m-%Y', '%m/%d/%Y'):
        try:
            return datetime.datetime.strptime(s.strip(), fmt).date()
        except ValueError:
            pass
    raise Fail('Invalid date')


@route('/v1/api/driver/payment/list')
def payment_list(p):
    d, out, n = driver(p), [], 0
    while True:
        try:
            start, end = last_week(d, n)
        except Fail:
            break
        trips, n = trips_of(d, start, end), n + 1
        if trips:
            out.append({'amount': money(sum(map(earning, trips))), 'total_rides': totals(trips)['total_trips'],
                        'pay_duration_from': start.strftime('%d-%m-%Y'), 'pay_duration_to': end.strftime('%d-%m-%Y')})
    return ok(response={'currency': S['settings']['currency'], 'payments': out})


@route('/v1/api/driver/ride/summary')
def ride_summary(p):
    d = driver(p)
    start, end = last_week(d, p.get('offset'))
    trips = trips_of(d, start, end)
    done = [t for t in trips if t['status'] == 'Completed']
    fares = sum(t['fare']['base'] + t['fare']['distance'] + t['fare']['time'] for t in done)
    tips, fees = sum(t['fare'].get('tips', 0) for t in done), sum(t['fare'].get('cancellation', 0) for t in trips)
    rated = [t['rating'] for t in done if t.get('rating')]
    return ok(response={
        'currency': S['settings']['currency'], 'billing_period': period(start, end), 'net_fare': money(sum(map(earning, trips))),
        'billing_from': start.isoformat(), 'billing_to': end.isoformat(),
        'net_breakup': [{'title': 'Trip fares', 'value': money(fares)}, {'title': 'Tips', 'value': money(tips)},
                        {'title': 'Cancellation fees', 'value': money(fees)},
                        {'title': 'Service fee', 'value': money(-fares * S['settings']['commission'])}],
        'trip_breakup': [{'title': 'Completed trips', 'value': str(len(done))},
                         {'title': 'Cancelled trips', 'value': str(len(trips) - len(done))},
                         {'title': 'Distance', 'value': '%.1f %s' % (sum(t['distance'] for t in done), S['settings']['distance_unit'])},
                         {'title': 'Online hours', 'value': totals(trips)['total_hours']}],
        'ratting_stats': [{'title': 'Average rating', 'value': '%.1f' % (sum(rated) / len(rated)) if rated else '-'},
                          {'title': 'Rated trips', 'value': str(len(rated))}]})


@route('/v1/api/driver/activity')
def activity(p):
    d = driver(p)
    start = any_date(p.get('date', ''))
    end = any_date(p['date_to']) if p.get('date_to', '').strip() else start
    rows = [{'activity': 'ride', 'ride_id': t['id'], 'ride_type': t['status'] if t['status'] == 'Cancelled' else t['category'],
             'driver_earning': money(earning(t)), 'payment_type': t['payment_type'], 'ratting': str(t.get('rating', '')),
             'category': t['category'], 'activity_time': '%s %s' % (t['date'], t['time'])} for t in trips_of(d, start, end)]
    return ok(response={'currency': S['settings']['currency'], 'activity_list': rows})


@route('/v1/api/driver/trip/view')
def trip_view(p):
    t, u = ride_of(driver(p), p.get('ride_id'))
    f = t['fare']
    place = lambda x: {'location': x['location'], 'latlong': {'lat': str(x['lat']), 'lon': str(x['lon'])}}
    total = f['base'] + f['distance'] + f['time'] + f.get('tips', 0)
    details = {
        'currency': S['settings']['currency'], 'payment_method': t['payment_type'], 'driver_revenue': money(earning(t)),
        'pickup': place(t['pickup']), 'drop': place(t['drop']), 'pickup_date': '%s %s' % (t['date'], t['time']),
        'drop_date': '' if t['status'] != 'Completed' else (datetime.datetime.fromisoformat('%s %s' % (t['date'], t['time']))
                                                             + datetime.timedelta(minutes=t['duration'])).strftime('%Y-%m-%d %H:%M'),
        'summary': {'ride_distance': '%.1f' % t['distance'], 'ride_fare': money(total)},
        'distance_unit': S['settings']['distance_unit'],
        'driver_earning': [{'title': 'Trip fare', 'value': money(total - f.get('tips', 0)), 'positive': '1'},
                           {'title': 'Tips', 'value': money(f.get('tips', 0)), 'positive': '1'},
                           {'title': 'Service fee', 'value': money(total - earning(t)), 'positive': '2'}] if t['status'] == 'Completed' else
                          [{'title': 'Cancellation fee', 'value': money(f.get('cancellation', 0)), 'positive': '1'}],
        'passenger_fare': [{'title': 'Base fare', 'value': money(f['base']), 'positive': '1'},
                           {'title': 'Distance', 'value': money(f['distance']), 'positive': '1'},
                           {'title': 'Time', 'value': money(f['time']), 'positive': '1'},
                           {'title': 'Tips', 'value': money(f.get('tips', 0)), 'positive': '1'}]}
    # The details sit both under "details" (read by the summary screen) and directly under "response"
    # (read back from the local cancelled-ride cache).
    return ok(response=dict(details, ride_id=t['id'], ride_status=t['status'], details=details,
                            user_profile={'user_name': u['name'], 'user_review': int(float(u['rating'])),
                                          'user_image': s3_url(u['image'])}))


# ---- chat and video calls ----

def ride_of(d, rid):
    t = next((t for t in S['trips'] if t['id'] == rid and t['driver_id'] == d['id']), None)
    if not t:
        raise Fail('Invalid ride')
    return t, next(r for r in S['riders'] if r['id'] == t['user_id'])


@route('/v1/app/chat/open')
def chat_open(p):
    t, u = ride_of(driver(p, 'id'), p.get('ride_id'))
    return ok(response={'receiver': {'id': u['id'], 'name': u['name'], 'image': s3_url(u['image'])},
                        'chat': {'receiver_status': u['chat_status'], 'chat_status': 'open' if t['status'] == 'Onride' else 'closed'}})


@route('/v7/app/chat/push-chat-message')
def chat_push(p):
    d = driver(p, 'id')
    t, u = ride_of(d, p.get('ride_id'))
    need(p, 'message')
    S['chats'].append({'ride_id': t['id'], 'from': d['id'], 'to': u['id'], 'type': p.get('message_type', 'text'),
                       'message': p['message'], 'timestamp': p.get('timestamp', '')})
    return ok(response='Message stored')


@route('/v1/api/video-call')
def video_call(p):
    try:
        t, u = ride_of(driver(p, 'user_id'), p.get('ride_id'))
    except Fail as e:
        return {'status': '0', 'response': {'message': str(e)}}
    room, me = 'ride-' + t['id'], 'driver-' + t['driver_id']
    token = hashlib.sha256(('%s|%s|%s' % (room, me, S['settings']['s3']['secret_key'])).encode()).hexdigest()
    return ok(response={'identity': me, 'secondary_identity': 'rider-' + u['id'], 'room_name': room, 'token': token})


# ---- stand-in control, for tests ----

@route('/_stub/reset')
def stub_reset(p):
    load()
    return ok()


@route('/_stub/set')
def stub_set(p):
    """path: dot-separated keys/list indexes into the state (index = length appends); value: JSON."""
    keys, o = p['path'].split('.'), S
    for k in keys[:-1]:
        o = o[int(k)] if isinstance(o, list) else o[k]
    if isinstance(o, list) and int(keys[-1]) == len(o):
        o.append(None)
    o[int(keys[-1]) if isinstance(o, list) else keys[-1]] = json.loads(p['value'])
    return ok()


@route('/_stub/state')
def stub_state(p):
    return dict(S, objects={k: len(v) for k, v in OBJECTS.items()}, requests=REQUESTS[-100:])


# ---- S3 and Google stand-ins ----

def s3(h, host, path):
    bucket = S['settings']['s3']['bucket']
    key = path.lstrip('/')
    if not host.startswith(bucket + '.'):
        key = key.partition('/')[2]
    if h.command == 'PUT':
        if S['settings']['s3']['access_key'] not in h.headers.get('Authorization', ''):
            return 403, {'Content-Type': 'application/xml'}, b'<Error><Code>InvalidAccessKeyId</Code></Error>'
        body = h.body
        if 'aws-chunked' in h.headers.get('Content-Encoding', '') or h.headers.get('x-amz-decoded-content-length'):
            out = b''
            while True:
                line, _, body = body.partition(b'\r\n')
                n = int(line.split(b';')[0], 16)
                if not n:
                    break
                out, body = out + body[:n], body[n + 2:]
            body = out
        OBJECTS[key] = body
        (PRIVATE.discard if h.headers.get('x-amz-acl', 'private') == 'public-read' else PRIVATE.add)(key)
        return 200, {'ETag': '"%s"' % hashlib.md5(body).hexdigest()}, b''
    if key in PRIVATE and S['settings']['s3']['access_key'] not in h.headers.get('Authorization', ''):
        return 403, {'Content-Type': 'application/xml'}, b'<Error><Code>AccessDenied</Code></Error>'
    if key in OBJECTS:
        return 200, {'Content-Type': mimetypes.guess_type(key)[0] or 'image/jpeg'}, b'' if h.command == 'HEAD' else OBJECTS[key]
    return 404, {'Content-Type': 'application/xml'}, b'<Error><Code>NoSuchKey</Code></Error>'


def google(path, q):
    places = S['places']
    if path.endswith('/place/details/json'):
        pl = next((x for x in places if x['place_id'] == q.get('placeid', q.get('place_id'))), None)
        if not pl:
            return {'status': 'NOT_FOUND'}
        return {'status': 'OK', 'result': {'place_id': pl['place_id'], 'formatted_address': pl['address'], 'name': pl['name'],
                                           'geometry': {'location': {'lat': pl['lat'], 'lng': pl['lng']}}}}
    if path.endswith('/place/autocomplete/json'):
        hits = [{'description': x['address'], 'place_id': x['place_id']} for x in places
                if q.get('input', '').lower() in x['address'].lower()]
        return {'status': 'OK' if hits else 'ZERO_RESULTS', 'predictions': hits}
    if path.endswith('/geocode/json'):
        lat, lng = map(float, q.get('latlng', '0,0').split(','))
        pl = min(places, key=lambda x: (x['lat'] - lat) ** 2 + (x['lng'] - lng) ** 2)
        return {'status': 'OK', 'results': [{'formatted_address': pl['address'], 'place_id': pl['place_id'],
                                             'address_components': [{'long_name': pl['city'], 'short_name': pl['city'], 'types': ['locality', 'political']}],
                                             'geometry': {'location': {'lat': lat, 'lng': lng}}}]}
    return {'status': 'INVALID_REQUEST'}


# ---- HTTP ----

def params(h, query):
    p = dict(parse_qsl(query, keep_blank_values=True))
    ctype = h.headers.get('Content-Type', '')
    if ctype.startswith('multipart/form-data'):
        msg = email.parser.BytesParser().parsebytes(b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + h.body)
        for part in msg.get_payload():
            name, fn = part.get_param('name', header='content-disposition'), part.get_filename()
            data = part.get_payload(decode=True)
            if fn:  # a file part is kept like an uploaded S3 object, under its file name
                OBJECTS[fn] = data
                p[name] = fn
            else:
                p[name] = data.decode()
    elif ctype.startswith('application/json'):
        p.update({k: v if isinstance(v, str) else json.dumps(v) for k, v in json.loads(h.body or b'{}').items()})
    elif h.body:
        p.update(parse_qsl(h.body.decode(), keep_blank_values=True))
    return p


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def handle_any(self):
        n = self.headers.get('Content-Length')
        if n:
            self.body = self.rfile.read(int(n))
        elif 'chunked' in self.headers.get('Transfer-Encoding', ''):
            self.body = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0], 16)
                self.body += self.rfile.read(size + 2)[:size]
                if not size:
                    break
        else:
            self.body = b''
        host = self.headers.get('Host', '').split(':')[0]
        url = urlsplit(self.path)
        with LOCK:
            if host.endswith('amazonaws.com'):
                code, hdrs, out = s3(self, host, url.path)
            else:
                p = params(self, url.query)
                if not url.path.startswith('/_stub/'):
                    REQUESTS.append({'host': host, 'method': self.command, 'path': url.path, 'params': p})
                    del REQUESTS[:-500]
                code, hdrs = 200, {'Content-Type': 'application/json; charset=utf-8'}
                if host == 'maps.googleapis.com':
                    r = google(url.path, p)
                elif url.path in ROUTES:
                    try:
                        r = ROUTES[url.path](p)
                    except Fail as e:
                        r = {'status': '0', 'response': str(e)}
                    except Exception as e:  # a request the stand-in can't handle: say so, and log it
                        traceback.print_exc()
                        code, r = 500, {'status': '0', 'response': 'Server error: %r' % e}
                else:
                    code, r = 404, {'status': '0', 'response': 'Unknown path ' + url.path}
                out = json.dumps(r).encode()
        self.send_response(code)
        for k, v in hdrs.items():
            self.send_header(k, v)
        self.send_header('Content-Length', str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    do_GET = do_POST = do_PUT = do_HEAD = handle_any


if __name__ == '__main__':
    load()
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(sys.argv[1], sys.argv[2])
    ThreadingHTTPServer.request_queue_size = 64
    srv = ThreadingHTTPServer((IP, 443), Handler)
    srv.daemon_threads = True
    srv.socket = ctx.wrap_socket(srv.socket, server_side=True, do_handshake_on_connect=False)
    print('stand-in server listening on %s:443' % IP, flush=True)
    srv.serve_forever()
